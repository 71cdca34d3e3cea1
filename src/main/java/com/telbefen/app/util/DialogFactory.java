/*
 * Builds a confirmation AlertDialog with a title, a message, OK and Cancel buttons with their own
 * listeners, and a cancelable flag. The dialog is returned, not shown.
 */
package com.telbefen.app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框工厂
 */
public class DialogFactory {

	/**
	 * 确认对话框：确定按钮在右，取消按钮在左
	 */
	public static AlertDialog getConfirmDialog(Context context, String title, String message,
			String cancelText, String okText, DialogInterface.OnClickListener okListener,
			DialogInterface.OnClickListener cancelListener, boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		// OK is the positive button and Cancel the negative one, and the platform places them. A
		// null listener just dismisses the dialog.
		builder.setPositiveButton(okText, okListener);
		builder.setNegativeButton(cancelText, cancelListener);
		// With false, the back key won't dismiss the dialog, so the user has to press a button.
		builder.setCancelable(cancelable);
		return builder.create();
	}
}
