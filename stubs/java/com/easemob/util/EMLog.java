/*
 * Stand-in for the EaseMob chat SDK's com.easemob.util.EMLog (the SDK can't be had here): writes to
 * Android's log.
 */
package com.easemob.util;

import android.util.Log;

/**
 * 环信日志
 */
public class EMLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
