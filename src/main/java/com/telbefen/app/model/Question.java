/*
 * Central question record read from JSON by Gson: the question text, images, counters, the
 * author's profile and flags. Answer and NewMessageModel point to it by its id. It is Serializable
 * with a fixed serialVersionUID, which keeps its stream identity stable across recompiles.
 */
package com.telbefen.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Question implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Read from the JSON key qid, so a payload that uses id instead leaves this field at 0.
     */
    @Expose
    @SerializedName("qid")
    public int id;
    @Expose
    public int sex;
    @Expose
    public String avatar;
    
    
    @Expose
    public String content;
    @Expose
    public int count;
    @Expose
    public int praise;
    /**
     * An int flag. The Question(int) constructor sets it to 1, while the no-argument constructor
     * leaves it at 0.
     */
    @Expose
    public int is_public;
    

    /**
     * Bound to create_time and kept as the server's string.
     */
    @Expose
    @SerializedName("create_time")
    public String createtime;

    @Expose
    public String street;

    @Expose
    public ArrayList<ImageInfoModel> pic;
    @Expose
    public String Brand_logo_name;

    @Expose
    public String series;
    @Expose
    public String level;
    @Expose
    public int collectTimes;


    @Expose
    public String Brand_Series_type;
    @Expose
    public int total;
    /**
     * Bound to is_friend and held as a string, not a boolean.
     */
    @Expose
    @SerializedName("is_friend")
    public String isFriend;

    /**
     * Filled from at_username, while toUserName is read under its own name, so a payload can
     * supply both.
     */
    @Expose
    @SerializedName("at_username")
    public String atUserName;

    @Expose
    public String toUserName;

    @Expose
    public int solve;
    @Expose
    public int accept;

    @Expose
    public String signature;
    @Expose
    public int uid;
    @Expose
    public int role;
    @Expose
    public int auth;
    @Expose
    public int isCarPic;

    @Expose
    public String status;

    @Expose
    public String view;

    @Expose
    @SerializedName("username")
    public String userName;
    
    @Expose
    public String home;
    
    public int pushId;

    public String answercontent;

    @Expose
    public String type;

    @Expose
    public int caiNa;

	 
    @Override
    public String toString() {
        return "Question [uid=" + uid + ", userName=" + userName + ", atUserName=" + atUserName + ", sex=" + sex + ", avatar="
                + avatar + ", home=" + home + ", id=" + id + ", content=" + content + ", count=" + count + ", praise="
                + praise + ", createtime=" + createtime + ", street=" + street + ", pic=" + pic + ", Brand_logo_name="
                + Brand_logo_name + ", series=" + series + ", level=" + level + ", collectTimes="
                + collectTimes + ", Brand_Series_type=" + Brand_Series_type + ", total=" + total + ", isFriend=" + isFriend
                + ", is_public=" + is_public + ", toUserName=" + toUserName + ", solve=" + solve + ", accept=" + accept
                + ", userId=" + uid + ", role=" + role + ", authentic=" + auth + ", isCarPic=" + isCarPic + ", status=" + status
                + ", signature=" + signature + ", view=" + view + ", pushId=" + pushId + ", answercontent=" + answercontent
                + ", type=" + type + ", caiNa=" +  caiNa  + "]";
    }

    public Question() {
    }

    /**
     * Builds a bare question with only id set and is_public set to 1. Every other field stays at
     * its default.
     */
    public Question(int id) {
        this.id = id;
        this.is_public = 1;
    }

}
