/*
 * Plain holder for one entry, not bound to JSON. needLogin and usable start as true.
 */
package com.telbefen.app.model;

public class DiscoverAction {

    public String actionName;
    public Class<?> className;
    public boolean hasNew;
    public int id;
    public int resourceId;
    public boolean needLogin = true;
    public boolean usable = true;

}
