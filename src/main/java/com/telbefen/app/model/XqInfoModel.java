/*
 * Id and name pair, both filled by Gson.
 */
package com.telbefen.app.model;

import com.google.gson.annotations.Expose;

public class XqInfoModel {
    @Expose
    public int id;

    @Expose
    public String name;
}
