/*
 * Stand-in for the Umeng update SDK's com.umeng.update.UmengUpdateAgent (the SDK and its update
 * service can't be had here). There is no update service, so no update is ever found.
 */
package com.umeng.update;

import android.content.Context;

/**
 * 友盟自动更新
 */
public class UmengUpdateAgent {

	/**
	 * 是否只在Wifi下检查更新
	 */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	/**
	 * 检查更新（context可以为null）：没有更新服务，找不到更新，什么都不做
	 */
	public static void update(Context context) {
	}
}
