/*
 * Describes one entry from JSON: ids, counts, address, a distance in two forms, a gps point, logos
 * and contact text. It has the same fields as Shop, except that sid stands where Shop has bid.
 */
package com.telbefen.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class EasyPeopleModel implements Serializable {

    private static final long serialVersionUID = 1L;
    @Expose
    public int drill;
    @Expose
    public int sid;
    /**
     * Read as a long number, not as a string the way Question reads its createtime.
     */
    @Expose
    public long createtime;
    @Expose
    public int hits;
    @Expose
    public String name;
    @Expose
    public String address;
    /**
     * The server's string form. The float dis below is the value toString prints under the label
     * distance.
     */
    @Expose
    public String distance;

    @Expose
    public int type_code;

    @Expose
    public Point gps;

    /**
     * Must be Serializable because gps is serialized along with the outer object. It has no
     * toString, so gps prints in Object's default form.
     */
    public static class Point implements Serializable {
        @Expose
        public float x;
        @Expose
        public float y;
    }

    @Expose
    public ArrayList<ImageInfoModel> logo;
    @Expose
    public float dis;
    @Expose
    public String pic;
    @Expose
    public String telephone;
    @Expose
    public String content;
    @Expose
    public int Business_action;

    @Override
    public String toString() {
        return "Shop [Business_id=" + sid + ", createtime=" + createtime + ", click=" + hits + ", name=" + name + ", address=" + address + ", type_code=" + type_code + ", gps=" + gps + ", logo="
                + logo + ", distance=" + dis + ", pic=" + pic + ", Business_action=" + Business_action + ", telephone=" + telephone + ", content=" + content + "]";

    }
}
