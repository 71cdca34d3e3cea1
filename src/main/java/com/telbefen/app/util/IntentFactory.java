/*
 * Builds Intents for other apps; ACTION_DIAL only fills in the dialer and places no call itself.
 */
package com.telbefen.app.util;

import android.content.Intent;
import android.net.Uri;

/**
 * 常用 Intent 工厂
 */
public class IntentFactory {

	/**
	 * 打开拨号界面并填好号码
	 */
	public static Intent getDialIntent(String number) {
		return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
	}
}
