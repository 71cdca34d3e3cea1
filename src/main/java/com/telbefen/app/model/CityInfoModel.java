/*
 * Code and name of one city, both read by Gson as strings.
 */
package com.telbefen.app.model;

import com.google.gson.annotations.Expose;

public class CityInfoModel {
    @Expose
    public String code;
    @Expose
    public String name;
}
