/*
 * Shares plain text through the system chooser: ShareModel.title becomes the subject, shareStr the
 * body and dialogTitle the chooser's title.
 */
package com.telbefen.app.util;

import android.app.Activity;
import android.content.Intent;

import com.telbefen.app.model.ShareModel;

/**
 * 分享：用系统的 ACTION_SEND 选择分享到哪个应用
 */
public class ShareHelper {

	/**
	 * 分享的内容类型
	 */
	public enum ShareType {
		SHARE_URL
	}

	/**
	 * 打开分享选择框，标题为 dialogTitle，分享 shareStr
	 */
	public static void begin(Activity activity, ShareModel shareModel) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, shareModel.title);
		intent.putExtra(Intent.EXTRA_TEXT, shareModel.shareStr);
		// createChooser shows the picker every time instead of reusing a default app.
		activity.startActivity(Intent.createChooser(intent, shareModel.dialogTitle));
	}
}
