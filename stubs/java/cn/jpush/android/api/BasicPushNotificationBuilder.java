/*
 * Stand-in for the JPush push SDK's cn.jpush.android.api.BasicPushNotificationBuilder (the SDK and
 * its push service can't be had here): the notification settings the app fills in.
 */
package cn.jpush.android.api;

import android.app.Notification;
import android.content.Context;

/**
 * 通知栏样式
 */
public class BasicPushNotificationBuilder {

	/**
	 * 状态栏图标
	 */
	public int statusBarDrawable;

	/**
	 * Notification.flags
	 */
	public int notificationFlags;

	/**
	 * Notification.defaults，默认声音、震动和灯光
	 */
	public int notificationDefaults = Notification.DEFAULT_ALL;

	public BasicPushNotificationBuilder(Context context) {
	}
}
