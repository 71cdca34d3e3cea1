/*
 * Bundle of share content: a dialog title, a title, a url, an image url, text, a share string, and
 * a ShareHelper.ShareType that picks the kind of share.
 */
package com.telbefen.app.model;

import com.telbefen.app.util.ShareHelper;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ShareModel implements Serializable {
    @Expose
    public String dialogTitle;
    @Expose
    public String title;
    @Expose
    public String url;
    @Expose
    public String imgUrl;
    @Expose
    public String content;
    @Expose
    public ShareHelper.ShareType type;
    @Expose
    public String shareStr;

    @Override
    public String toString() {
        return "ShareModel [dialogTitle=" + dialogTitle + ", title=" + title + ", url=" + url + ", imgUrl=" + imgUrl + ", content=" + content + ", type=" + type + ", shareStr=" + shareStr + "]";
    }
}
