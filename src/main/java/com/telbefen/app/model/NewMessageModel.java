/*
 * One message record parsed by Gson. getQuestionModel turns it into a Question that carries the
 * id, author and content.
 */
package com.telbefen.app.model;

import com.google.gson.annotations.Expose;

public class NewMessageModel {
    @Expose
    public int id;//答案id

    /**
     * 用户名
     */
    @Expose
    public String username;
    /**
     * 头像
     */
    @Expose
    public String avatar;

    @Expose
    public int sex;
    /**
     * 内容
     */
    @Expose
    public String content;

    @Expose
    public String create_time;
    @Expose
    public String toUserName;
    @Expose
    public int qid;

    /**
     * Maps qid to Question.id and create_time to createtime. All other Question fields keep their
     * defaults, so is_public stays 0.
     */
    public Question getQuestionModel() {
        Question q = new Question();
        q.id = qid;
        q.userName = username;
        q.sex = sex;
        q.avatar = avatar;
        q.content = content;
        q.createtime = create_time;
        return q;
    }

    /**
     * Returns qid as it is, so an unset qid gives 0.
     */
    public int getQuestionId() {
        return qid != 0 ? qid : 0;
    }

    @Expose
    public String answerContent;
    @Expose
    public int is_public;
}
