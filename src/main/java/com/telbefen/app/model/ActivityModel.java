/*
 * Summary of one activity, filled by Gson. Unlike ActivityDetailModel, id and status are ints
 * here, so a JSON key that is missing leaves them at 0.
 */
package com.telbefen.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityModel implements Serializable {
    @Expose
    public int id;
    @Expose
    public String title;
    @Expose
    public ArrayList<ImageInfoModel> pic_cover;
    @Expose
    public String date;
    @Expose
    public String number;
    @Expose
    public int status;
    @Override
    public String toString() {
        return "ActivityModel [id=" + id + ", title=" + title + ", picl=" + pic_cover + ", date=" + date + ", number=" + number + ", status=" + status + "]";
    }

}
