/*
 * Carries one comment parsed by Gson: its text, who wrote it, who it is about, when it was
 * written, and the writer's display fields. Every field but total is a string, so ids and sex
 * arrive unconverted.
 */
package com.telbefen.app.model;

import com.google.gson.annotations.Expose;

public class Comment {
    public String id;
    /**
     * 内容
     */
    @Expose
    public String Business_comment_content;

    /**
     * 评论人ID
     */
    @Expose
    public String comment_source;
    /**
     * 被评论人ID
     */
    @Expose
    public String comment_purpose;
    @Expose
    public String comment_type;
    @Expose
    public String origin;
    /**
     * 评论时间
     */
    @Expose
    public String createtime;
    /**
     * 评论人昵称
     */
    @Expose
    public String source_pet_name;
    /**
     * 评论人 性别
     */
    @Expose
    public String source_sex;
    /**
     * 评论人头像
     */
    @Expose
    public String source_avatar;
    /**
     * 评论人车标
     */
    @Expose
    public String picurl;
    /**
     * 被评论 名称
     */
    @Expose
    public String purpose_pet_name;
    /**
     * An int count that stays 0 when the JSON omits it.
     */
    @Expose
    public int total;

    @Override
    public String toString() {
        return "Comment [id=" + id + ", Business_comment_content=" + Business_comment_content + ", comment_source=" + comment_source + ", comment_purpose=" + comment_purpose + ", comment_type="
                + comment_type + ", origin=" + origin + ", createtime=" + createtime + ", source_pet_name=" + source_pet_name + ", source_sex=" + source_sex + ", source_avatar="
                + source_avatar + ", picurl=" + picurl + ", purpose_pet_name=" + purpose_pet_name + ", total=" + total + "]";
    }

}
