/*
 * Gson target holding a list of province names and a list of city maps.
 */
package com.telbefen.app.model;

import com.google.gson.annotations.Expose;

import java.util.List;
import java.util.TreeMap;

public class CityData {
    @Expose
    public List<String> provice;
    @Expose
    public List<TreeMap<Object, String>> city;

    @Override
    public String toString() {
        return "CityData [provice=" + provice + ", city=" + city + "]";
    }

}
