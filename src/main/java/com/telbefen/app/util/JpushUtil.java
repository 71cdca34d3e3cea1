/*
 * Sets up JPush push notifications. initJpush sets debug mode from BaseApp.DEBUG, initialises the
 * SDK, and registers the device udid held on BaseApp.mApp as the alias together with the given
 * tags. It then installs the notification builder from createBuilder, which reads the sound and
 * vibrate preferences from KV. initUuid fills that udid, so it must run before initJpush, or the
 * alias is whatever udid held at that moment.
 */
package com.telbefen.app.util;

import android.app.Notification;
import android.content.Context;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.telbefen.app.act.base.BaseApp;
import com.neighbor.app.R;

import java.util.Set;

/**
 * 极光推送工具类
 */
public class JpushUtil {

	public static final String TAG = JpushUtil.class.getSimpleName();

	/**
	 * Both preferences default to true, and each of the four on/off combinations matches exactly
	 * one branch. For example, voice on and vibrate off assigns DEFAULT_SOUND alone.
	 */
	public static BasicPushNotificationBuilder createBuilder(Context context) {
		KV kv = new KV(context);
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
				context);
		builder.statusBarDrawable = R.drawable.ic_launcher;
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
		boolean isVoiceOn = kv.getBoolean("notification_voice_on", true);
		boolean isVibrateOn = kv.getBoolean("notification_vibrate_on", true);
		// Both off clears only those two bits, so other default bits the builder already had stay
		// set.
		if (!isVibrateOn && !isVoiceOn) {
			Log.e(TAG, "-------- no vibrate and  no voice-------");
			builder.notificationDefaults &= ~Notification.DEFAULT_VIBRATE;
			builder.notificationDefaults &= ~Notification.DEFAULT_SOUND;
		}
		if (isVoiceOn && isVibrateOn) {
			Log.e(TAG, "-------- vibrate and  voice-------");
			builder.notificationDefaults = Notification.DEFAULT_VIBRATE
					| Notification.DEFAULT_SOUND;
		}
		if (isVibrateOn && !isVoiceOn) {
			Log.e(TAG, "--------vibrate-------");
			builder.notificationDefaults = Notification.DEFAULT_VIBRATE;
		}
		if (isVoiceOn && !isVibrateOn) {
			Log.e(TAG, "--------voice-------");
			builder.notificationDefaults = Notification.DEFAULT_SOUND;
		}
		return builder;
	}

	/**
	 * 初始化uuid
	 */
	public static void initUuid() {

		BaseApp.mApp.udid = JPushInterface.getUdid(BaseApp.mApp);//获取极光uuid
	}

	/**
	 * 初始化极光推送，标签，通知栏
	 * 
	 * @param tags
	 */
	public static void initJpush(final Set<String> tags) {
		if (BaseApp.DEBUG) {
			JPushInterface.setDebugMode(true);
		}else {
			JPushInterface.setDebugMode(false);
		}
		JPushInterface.init(BaseApp.mApp);
		// Keeps at most one JPush notification in the status bar.
		JPushInterface.setLatestNotifactionNumber(BaseApp.mApp, 1);
		//设置别名和标签
		JPushInterface.setAliasAndTags(BaseApp.mApp, BaseApp.mApp.udid,
				tags, new TagAliasCallback() {// 参数分别是：context,
					// alias, tags,
					// callback
					@Override
					public void gotResult(int arg0, String arg1,
							Set<String> arg2) {
						// No retry counter exists, so each -994 result runs the whole
						// initialisation again, including init and the builder setup.
						if (arg0 == -994) {// 连接超时时，重连
							initJpush(tags);
						}
					}
				});
		JPushInterface.setDefaultPushNotificationBuilder(createBuilder(BaseApp.mApp));//设置通知栏
		Log.e(TAG, "BaseApp uuid: " + JPushInterface.getUdid(BaseApp.mApp));
		Log.e(TAG, "uuid" + UUIDHelper.create(BaseApp.mApp));
	}
}
