/*
 * A UserModel with an added int coin count, read by Gson together with the inherited fields.
 */
package com.telbefen.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PersonInfoBean extends UserModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    public int coin;
}
