/*
 * Stand-in for the JPush push SDK's cn.jpush.android.api.JPushInterface (the SDK and its push
 * service can't be had here). No push arrives; the device id is a random id made once and kept in
 * SharedPreferences, the alias and tags set last are kept there too (the push service would
 * register them) and answered at once, and the notification builder is kept.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;
import java.util.UUID;

/**
 * 极光推送接口
 */
public class JPushInterface {

	private static final String PREF_NAME = "jpush_sdk";

	private static final String PREF_UDID = "udid";

	private static final String PREF_ALIAS = "alias";

	private static final String PREF_TAGS = "tags";

	/**
	 * 获取设备id，第一次调用时生成并保存
	 */
	public static String getUdid(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String udid = sp.getString(PREF_UDID, null);
		if (udid == null) {
			udid = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString(PREF_UDID, udid).commit();
		}
		return udid;
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	/**
	 * 通知栏保留的最近通知条数
	 */
	public static void setLatestNotifactionNumber(Context context, int maxNum) {
	}

	/**
	 * 设置别名和标签，保存后回调结果0（成功）
	 */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags,
			TagAliasCallback callback) {
		context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
				.putString(PREF_ALIAS, alias).putStringSet(PREF_TAGS, tags).commit();
		callback.gotResult(0, alias, tags);
	}

	/**
	 * 设置默认的通知栏样式；通知由推送服务显示，这里没有推送服务
	 */
	public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
	}
}
