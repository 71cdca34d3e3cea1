/*
 * Small view helpers for the navigation bar's right button, the soft keyboard, cursor placement,
 * colors and visibility.
 */
package com.telbefen.app.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.telbefen.app.act.base.BaseApp;

/**
 * View 工具类
 */
public class ViewUtils {

	/**
	 * 导航栏右侧按钮文字置灰。原来的文字颜色先存在按钮的 tag 里，按钮仍可点击，由页面的 filter() 决定是否提交
	 */
	public static void setNavRightBtnUnable(TextView btn) {
		// Only the first disable stores the colors; otherwise a second call would save gray as the
		// original.
		if (btn.getTag() == null) {
			btn.setTag(btn.getTextColors());
		}
		btn.setTextColor(Color.GRAY);
	}

	/**
	 * 恢复导航栏右侧按钮原来的文字颜色
	 */
	public static void setNavRightBtnAble(TextView btn) {
		// Restores the color only when the tag holds a ColorStateList, so a button that was never
		// disabled, or whose tag holds something else, keeps its current color.
		if (btn.getTag() instanceof ColorStateList) {
			btn.setTextColor((ColorStateList) btn.getTag());
		}
	}

	/**
	 * 显示或隐藏软键盘
	 */
	public static void setKeyboardVisible(View view, boolean visible) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (visible) {
			// The input method shows the keyboard only for a view that has focus, hence the focus
			// request first.
			view.requestFocus();
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		} else {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 光标移到文字末尾
	 */
	public static void putCursorAfterLastSymbol(EditText et) {
		et.setSelection(et.getText().length());
	}

	public static int getColor(int colorResId) {
		return BaseApp.mApp.getResources().getColor(colorResId);
	}

	/**
	 * true: GONE，false: VISIBLE
	 */
	public static void setGone(boolean gone, View view) {
		view.setVisibility(gone ? View.GONE : View.VISIBLE);
	}
}
