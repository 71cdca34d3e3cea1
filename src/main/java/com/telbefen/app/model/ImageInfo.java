/*
 * A media store id and file path for a local image, made Serializable so lists of them can go in
 * Intent extras. Since equals is not overridden, two separate instances are never equal.
 */
package com.telbefen.app.model;

import java.io.Serializable;

/**
 * 本地图片信息：媒体库中的 id 和图片文件路径。id 为 0 的是添加图片的占位项。
 */
public class ImageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Filled from the media store _ID column in MyDevicePhotoActivity.
     */
    private int id;

    /** 图片文件的路径 */
    private String data;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ImageInfo [id=" + id + ", data=" + data + "]";
    }
}
