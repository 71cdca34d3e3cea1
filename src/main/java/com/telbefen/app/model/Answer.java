/*
 * Holds one answer parsed from JSON by Gson, with the author's profile fields (avatar, sex, auth,
 * series, home) carried next to the content.
 */
package com.telbefen.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Answer {
    /**
     * Static, so a single flag is shared by every Answer rather than kept per answer. Gson skips
     * static fields by default, so the JSON never holds it.
     */
    public static boolean isCaiNa;
    @Expose
    public String status;
    @Expose
    public int id;
    @Expose
    @SerializedName("username")
    public String userName;
    @Expose
    public int uid;
    @Expose
    public String avatar;
    @Expose
    public String series;
    @Expose
    public int sex;
    @Expose
    public int auth;
    @Expose
    public String Brand_logo_name;
    @Expose
    public String cityCode;
    @Expose
    public String street;
    @Expose
    public String home;
    @Expose
    public String content;
    @Expose
    @SerializedName("at_username")
    public String toUserName;
    @Expose
    public int questionId;
    @Expose
    @SerializedName("create_time")
    public String createtime;
    @Expose
    public String toId;
    @Expose
    public int total;
    @Expose
    public int type;
    @Expose
    public int role;

    @Override
    public String toString() {
        return
                "Answer [id=" + id + ", userName=" + userName + ", sex=" + sex + ", avatar=" + avatar + ", home=" + home
                        + ", content=" + content + ", street=" + street + ", createtime=" + createtime + ", questionId="
                        + questionId + ", toUserName=" + toUserName + ", uid=" + uid + ", toId=" + toId + ", cityCode=" + cityCode
                        + ", total=" + total
                        + ", status=" + status + ", type=" + type + ", role=" + role + ", authentic=" + auth + ", Brand_logo_name=" + Brand_logo_name + ", series=" + series + "]";

    }
}
