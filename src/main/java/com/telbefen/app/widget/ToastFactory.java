/*
 * Shows a toast whose custom view is a padded white-text label. The label's background colour is
 * chosen by a type string. The three convenience overloads only resolve a string resource and/or
 * default to a short duration, then call the four-argument method, which builds and shows the
 * toast.
 */
package com.telbefen.app.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 统一的提示框。type为"info"、"success"、"error"或"failed"，决定提示框的底色；
 * isLong为true时显示较长时间。
 */
public class ToastFactory {

	public static void toast(Context context, String text, String type) {
		toast(context, text, type, false);
	}

	public static void toast(Context context, int resId, String type) {
		toast(context, context.getString(resId), type, false);
	}

	public static void toast(Context context, int resId, String type, boolean isLong) {
		toast(context, context.getString(resId), type, isLong);
	}

	public static void toast(Context context, String text, String type, boolean isLong) {
		// makeText supplies the duration; its default view is then replaced by the custom TextView
		// through setView.
		Toast toast = Toast.makeText(context, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		// 12 dp in pixels is used for the horizontal padding, and half of it for the vertical
		// padding.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(0xFFFFFFFF);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(padding, padding / 2, padding, padding / 2);
		tv.setBackgroundColor(getTypeColor(type));
		toast.setView(tv);
		toast.show();
	}

	/**
	 * 成功为绿色，错误和失败为红色，其余（info）为深灰色
	 */
	private static int getTypeColor(String type) {
		if ("success".equals(type)) {
			return 0xE0339933;
		} else if ("error".equals(type) || "failed".equals(type)) {
			return 0xE0CC3333;
		}
		return 0xE0333333;
	}
}
