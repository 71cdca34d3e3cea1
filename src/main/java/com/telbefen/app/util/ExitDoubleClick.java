/*
 * A shared singleton that makes a second back press within a time window close every Activity. The
 * first press shows a toast and records the time. A press within the window calls closeAllActivity
 * and finishes the current Activity.
 */
package com.telbefen.app.util;

import android.app.Activity;

import com.telbefen.app.act.base.BaseApp;
import com.telbefen.app.widget.ToastFactory;
import com.neighbor.app.R;

/**
 * 双击返回键退出程序：第一次提示，在规定时间内再按一次关闭所有页面
 */
public class ExitDoubleClick {

	private static ExitDoubleClick exitDoubleClick;

	private Activity mActivity;

	/**
	 * 上一次按返回键的时间
	 */
	private long lastClickTime = 0;

	public static ExitDoubleClick getInstance(Activity activity) {
		if (exitDoubleClick == null) {
			exitDoubleClick = new ExitDoubleClick();
		}
		// The Activity is replaced on every call, so the toast and finish apply to whichever
		// screen asked last.
		exitDoubleClick.mActivity = activity;
		return exitDoubleClick;
	}

	/**
	 * @param duration 两次按键的最大间隔，毫秒
	 * @param msg 第一次按下时的提示，null 时用默认提示
	 */
	public void doDoubleClick(int duration, String msg) {
		long now = System.currentTimeMillis();
		// With a 2000 ms window: a press at 10000 with no earlier press shows the toast and stores
		// 10000. A press at 11500 is 1500 ms later, which is within 2000, so the app exits.
		if (now - lastClickTime > duration) {
			lastClickTime = now;
			if (StringUtil.empty(msg)) {
				msg = mActivity.getString(R.string.exit_double_click_tag);
			}
			ToastFactory.toast(mActivity, msg, "info");
		} else {
			// Resetting the time means that if this object is used again, the next press counts as
			// a first press.
			lastClickTime = 0;
			BaseApp.mApp.getAppManager().closeAllActivity();
			mActivity.finish();
		}
	}
}
