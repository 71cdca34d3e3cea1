/*
 * A TextView that shows a level code as "Lv" plus the level number, dropping the code's leading
 * zeros.
 */
package com.telbefen.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 会员级别，显示为 "Lv" 加级别数字，例如 "0003" 显示 "Lv3"。
 */
public class MemberLevelView extends TextView {

	public MemberLevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param level
	 *            四位数字的级别代码，例如 "0001"
	 */
	public void setLevel(String level) {
		// parseInt strips the leading zeros, so "0003" becomes 3 and the view shows "Lv3". A null
		// or non-numeric code throws NumberFormatException.
		setText("Lv" + Integer.parseInt(level));
	}
}
