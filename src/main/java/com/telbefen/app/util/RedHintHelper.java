/*
 * Holds two static entry points whose bodies are empty, so calling them does nothing.
 */
package com.telbefen.app.util;

public class RedHintHelper {
    public final static String TAG = "RedHintHelper";

    public static void getRedHintInfo(boolean isAnonymous) {
    }

    public static void markPrizeManual() {
    }

}
