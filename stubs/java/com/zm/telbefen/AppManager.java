/*
 * Stand-in: replacement of the app's base library com.zm.telbefen, which is not served anywhere.
 */
package com.zm.telbefen;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Keeps the open screens by name, so a screen can be closed by its name.
 */
public class AppManager {

    private final LinkedHashMap<String, Activity> activities = new LinkedHashMap<String, Activity>();

    public void putActivity(String name, Activity activity) {
        activities.put(name, activity);
    }

    /**
     * Finishes the screen kept under this name and drops it.
     */
    public void removeActivity(String name) {
        Activity activity = activities.remove(name);
        if (activity != null) {
            activity.finish();
        }
    }

    public boolean containsName(String name) {
        return activities.containsKey(name);
    }

    /**
     * 关闭所有activity
     */
    public void closeAllActivity() {
        for (Activity activity : new ArrayList<Activity>(activities.values())) {
            activity.finish();
        }
        activities.clear();
    }

    public int size() {
        return activities.size();
    }
}
