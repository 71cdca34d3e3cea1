/*
 * Places plain text on the system clipboard, replacing whatever clip was there; the clip carries a
 * null label.
 */
package com.telbefen.app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板
 */
public class MyClipboardManager {

	/**
	 * 复制文字到剪贴板
	 */
	public static void copy(String text, Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText(null, text));
	}
}
