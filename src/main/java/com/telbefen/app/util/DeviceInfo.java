/*
 * Returns manufacturer, model, Android release and screen pixels as one comma-separated string.
 */
package com.telbefen.app.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 设备信息
 */
public class DeviceInfo {

	/**
	 * 机型、系统版本和屏幕分辨率，例如 "Xiaomi MI 4,Android 4.4.4,1080*1920"
	 */
	public static String getMetrics(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The resolution is width*height of the current display metrics, so rotating the device
		// swaps the two numbers.
		return Build.MANUFACTURER + " " + Build.MODEL + ",Android " + Build.VERSION.RELEASE + ","
				+ dm.widthPixels + "*" + dm.heightPixels;
	}
}
