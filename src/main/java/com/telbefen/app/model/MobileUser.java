/*
 * Keeps one shared UserModel for the current user. getInstance returns the shared object,
 * convertToThis copies a parsed UserModel into it, and clean resets it. Every caller reads the
 * same instance, so a copy or a clean is seen everywhere at once.
 */
package com.telbefen.app.model;

import java.io.Serializable;

public class MobileUser extends UserModel implements Serializable {
    public static final long serialVersionUID = 1L;

    /**
     * Created as soon as the class loads. getInstance recreates it only if it is null.
     */
    private static MobileUser mobileUser = new MobileUser();

    private MobileUser() {
    }

    public static MobileUser getInstance() {
        if (mobileUser == null)
            mobileUser = new MobileUser();
        return mobileUser;
    }

    /**
     * Copies every field that UserModel declares. A null user leaves the current values unchanged.
     */
    public void convertToThis(UserModel user) {
        if (user != null) {
            this.id = user.id;
            this.avatar = user.avatar;
            this.userName = user.userName;
            this.sex = user.sex;
            this.signature = user.signature;
            this.score = user.score;
            this.level = user.level;
            this.mobile = user.mobile;
            this.background = user.background;
            this.community = user.community;
            this.auth = user.auth;
            this.easemob_id = user.easemob_id;
            this.communityId = user.communityId;
            this.building = user.building;
            this.unit = user.unit;
            this.doorplate = user.doorplate;
            this.home = user.home;
        }
    }

    /**
     * Resets each field that convertToThis copies to its Java default: 0 for ints and null for
     * strings.
     */
    public void clean() {
        id = 0;
        avatar = null;
        userName = null;
        sex = null;
        signature = null;
        score = 0;
        level = null;
        mobile = null;
        background = null;
        community = null;
        auth = 0;
        easemob_id = null;
        communityId = 0;
        building = 0;
        unit = 0;
        doorplate = 0;
        home = null;
    }

}
