/*
 * Push payload parsed by Gson: a type code, a title, a url, an id and a raw data string.
 */
package com.telbefen.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PushDataModel implements Serializable {

    @Expose
    public int type;
    @Expose
    public String title;
    @Expose
    public String url;
    @Expose
    public int id;
    @Expose
    public String data;
}
