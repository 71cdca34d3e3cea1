/*
 * Describes one image, read by Gson: its pic and url strings, its float height and width, a title
 * and a type.
 */
package com.telbefen.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ImageInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;
    @Expose
    public int type;
    @Expose
    public String title;
    @Expose
    public float height;
    @Expose
    public float width;
    @Expose
    public String pic;
    @Expose
    public String url;

    public int index;

    public int rotation;

    public ImageInfoModel() {
    }

    /**
     * Sets only url. pic, the size fields and the rest stay at their defaults.
     */
    public ImageInfoModel(String pic_url) {
        url = pic_url;
    }

    @Override
    public String toString() {
        return "ImageInfoModel [index=" + index + ", rotation=" + rotation + ", type=" + type + ", title=" + title + ", pic=" + pic + ", url=" + url + ", height=" + height + ", width=" + width + "]";
    }
}
