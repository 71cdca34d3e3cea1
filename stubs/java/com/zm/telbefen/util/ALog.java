/*
 * Stand-in: replacement of the app's base library com.zm.telbefen, which is not served anywhere.
 */
package com.zm.telbefen.util;

import android.util.Log;

/**
 * Log wrapper.
 */
public class ALog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
