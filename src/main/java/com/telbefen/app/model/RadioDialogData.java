/*
 * Settings for a dialog with one choice: an id, a title and the selected index, all set together
 * by the constructor.
 */
package com.telbefen.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class RadioDialogData implements Serializable {
    @Expose
    public int stringArrayId;
    @Expose
    public String title;
    @Expose
    public int selectIndex;

    public RadioDialogData(int id, String title, int index) {
        stringArrayId = id;
        this.title = title;
        selectIndex = index;
    }

}
