/*
 * Serializable notice with an id, title, picture, content and creation time, all read by Gson.
 */
package com.telbefen.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Notice implements Serializable {
    @Expose
    public int id;
    @Expose
    public String title;
    @Expose
    public String pic;
    @Expose
    public String content;
    @Expose
    public String create_time;
}
