/*
 * Extra data attached to a message and parsed by Gson: the sender's name, sex and avatar, the
 * question and answer it concerns, the answer text and toUserName.
 */
package com.telbefen.app.model;

import com.google.gson.annotations.Expose;

public class MsgExtraModel {
    @Expose
    public String userName;
    @Expose
    public int answerId;
    @Expose
    public int questionId;
    /**
     * An int flag, 0 when absent.
     */
    @Expose
    public int is_public;
    @Expose
    public int userSex;
    @Override
    public String toString() {
        return "MsgExtraModel [userName=" + userName + ", questionId=" + questionId + ", is_public=" + is_public + ", userSex=" + userSex + ", answercontent=" + answercontent + ", toUserName="
                + toUserName + ", Brand_logo_name=" + avatar + ", answerId=" + answerId + "]";
    }

    @Expose
    public String answercontent;
    @Expose
    public String toUserName;
    @Expose
    public String avatar;
}
