/*
 * A UserModel with an added questions string, read together with every inherited field.
 */
package com.telbefen.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MyCarFriend extends UserModel implements Serializable{
    private static final long serialVersionUID = 1L;
    @Expose
    public String questions;
}
