/*
 * Forwards d, i and e to android.util.Log only while BaseApp.DEBUG is true; the caller builds the
 * message string either way.
 */
package com.telbefen.app.util;

import com.telbefen.app.act.base.BaseApp;

/**
 * 日志工具类：只在 BaseApp.DEBUG 打开时输出到 android.util.Log
 */
public class Log {

	public static void d(String tag, String msg) {
		if (BaseApp.DEBUG) {
			android.util.Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (BaseApp.DEBUG) {
			android.util.Log.i(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (BaseApp.DEBUG) {
			android.util.Log.e(tag, msg);
		}
	}
}
