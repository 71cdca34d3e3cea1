/*
 * Seven int values read by Gson, including message, activity, announce and androidVersion. Any key
 * missing from the JSON leaves its field at 0, and toString prints all seven.
 */
package com.telbefen.app.model;

import com.google.gson.annotations.Expose;

public class RedHintData {

    @Expose
    public int message;
    @Expose
    public int activity;
    @Expose
    public int new_prize;
    @Expose
    public int my_prize;
    @Expose
    public int announce;
    @Expose
    public int business;
    @Expose
    public int androidVersion;

    @Override
    public String toString() {
        return "RedHintData [message=" + message + ", activity=" + activity + ", new_prize=" + new_prize + ", my_prize=" + my_prize + ", announce=" + announce + ", business="
                + business + ", androidVersion=" + androidVersion + "]";

    }

}
