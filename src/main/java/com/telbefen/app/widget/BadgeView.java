/*
 * A TextView subclass for a badge that shows a number or short text, with no behaviour of its own.
 */
package com.telbefen.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 角标，一个显示数字或短文字的TextView。
 */
public class BadgeView extends TextView {

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
