/*
 * Target of a publish action, made of toId, role and a display name, all set by the constructor.
 */
package com.telbefen.app.model;

import java.io.Serializable;

public class PubToObjectItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public String name;
    public int toId, role;

    public PubToObjectItem(int toId, int role, String name) {
        this.toId = toId;
        this.role = role;
        this.name = name;
    }

    /**
     * Always gives null in this class.
     */
    public String getEditTextHint() {
        return null;
    }

}
