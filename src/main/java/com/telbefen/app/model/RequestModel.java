/*
 * Reply holding an int state and a message string.
 */
package com.telbefen.app.model;

import com.google.gson.annotations.Expose;

public class RequestModel {
    @Expose
    public int state;
    @Expose
    public String msg;
}
