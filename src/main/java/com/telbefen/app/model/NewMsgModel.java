/*
 * Another message shape read from JSON: the author's fields and content, plus parent_content,
 * toUserName, the owning questionId and a status. The status is kept as a string, not an int.
 */
package com.telbefen.app.model;

import com.google.gson.annotations.Expose;

public class NewMsgModel {
    @Expose
    public int id;
    @Expose
    public String avatar;
    @Expose
    public String userName;
    @Expose
    public String createTime;
    @Expose
    public int sex;
    @Expose
    public String content;
    @Expose
    public int questionId;
    @Expose
    public String parent_content;
    @Expose
    public String toUserName;
    @Expose
    public String status;
    @Override
    public String toString() {
        return "NewMsgModel [id=" + id + ", avatar=" + avatar + ", userName=" + userName + ", createTime=" + createTime + ", sex=" + sex + ", content=" + content + ", questionId=" + questionId
                + ", parent_content=" + parent_content + ", toUserName=" + toUserName + ", status=" + status + "]";
    }
}
