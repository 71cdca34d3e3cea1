/*
 * Item filled by Gson whose equality depends only on url. Two instances with the same url count as
 * equal even when their id, name or icon differ. Sets and maps therefore keep only one of them.
 */
package com.telbefen.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DiscoverModel implements Serializable {

    @Expose
    public String id;
    @Expose
    public String url;
    @Expose
    public String type;
    @Expose
    public String icon;

    @Override
    public int hashCode() {
        // Only url feeds the hash, matching equals. With url null the result is 31*1+0 = 31.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((url == null) ? 0 : url.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The classes must match exactly, so an instance of a subclass never equals a
        // DiscoverModel.
        if (getClass() != obj.getClass()) {
            return false;
        }
        DiscoverModel other = (DiscoverModel) obj;
        // Two null urls count as equal.
        if (url == null) {
            if (other.url != null) {
                return false;
            }
        } else if (!url.equals(other.url)) {
            return false;
        }
        return true;
    }

    @Expose
    public String name;
    @Expose
    public String describe;
    @Expose
    public boolean isNew;
    @Expose
    public String newTag;

    @Override
    public String toString() {
        return "DiscoverModel [id=" + id + ", url=" + url + ", type=" + type + ", icon=" + icon + ", name=" + name + ", describe=" + describe + ", isNew=" + isNew + ", newTag=" + newTag + "]";
    }


}
