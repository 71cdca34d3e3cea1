/*
 * One shop entry read from JSON, with bid as its id, a hit count, an address, a type code, a gps
 * point, logos and contact text.
 */
package com.telbefen.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class Shop implements Serializable {

    @Expose
    public int bid;

    @Expose
    public long createtime;
    @Expose
    public int hits;
    @Expose
    public String name;
    @Expose
    public String address;
    @Expose
    public int type_code;
    /**
     * The server's string form. toString prints the float dis under the label distance, and bid
     * under Business_id.
     */
    @Expose
    public String distance;
    @Expose
    public int drill;

    @Expose
    public Point gps;
    @Expose
    public ArrayList<ImageInfoModel> logo;
    /**
     * Serializable so that the gps field can be serialized along with Shop. It has no toString, so
     * it prints in Object's default form.
     */
    public static class Point implements Serializable {
        @Expose
        public float x;
        @Expose
        public float y;
    }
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
        return "Shop [Business_id=" + bid + ", createtime=" + createtime + ", click=" + hits + ", name=" + name + ", address=" + address + ", type_code=" + type_code  + ", gps=" + gps + ", logo="
                + logo + ", distance=" + dis + ", pic=" + pic + ", Business_action=" + Business_action + ", telephone=" + telephone + ", content=" + content + "]";
    }

}
