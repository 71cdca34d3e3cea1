/*
 * User profile read from JSON by Gson, and the base class of MobileUser, MyCarFriend and
 * PersonInfoBean. Several fields use wire names that differ from their Java names, so renaming a
 * field here does not change the key it binds to.
 */
package com.telbefen.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("uid")
    public int id;
    @Expose
    public String avatar;
    @Expose
    @SerializedName("username")
    public String userName;
    /**
     * A string here, though Question and Answer hold sex as an int.
     */
    @Expose
    public String sex;
    @Expose
    public String signature;
    @Expose
    public String home;
    @Expose
    public int score;
    @Expose
    public String level;
    @Expose
    public String mobile;

    @Expose
    public String background;
    
    /**
     * Holds the text name from communityName. The JSON key community fills the int communityId
     * below instead, so a non-numeric name routed there would make Gson throw a
     * JsonSyntaxException.
     */
    @Expose
    @SerializedName("communityName")
    public String community;
    @Expose
    public int auth;
    @Expose
    public String easemob_id;
    @Expose
    @SerializedName("community")
    public int communityId;
    /**
     * building, unit and doorplate are ints that default to 0 when absent.
     */
    @Expose
    public int building;
    @Expose
    public int unit;
    @Expose
    public int doorplate;

    
    @Override
    public String toString() {
        return "UserModel [id=" + id + ", avatar=" + avatar + ", userName=" + userName + ", sex=" + sex + ", signature=" + signature + ", score=" + score + ", level=" + level + ", mobile=" + mobile + ", background=" + background
                + ", community=" + community + ", auth=" + auth + ", communityId=" + communityId + ", building=" + building
                + ", unit=" + unit + ", doorplate=" + doorplate + ", home=" + home +", easemob_id=" + easemob_id+"]";
    }


}
