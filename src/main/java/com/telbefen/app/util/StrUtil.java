/*
 * Turns a numeric certification state into a localized string through the application context; 0
 * and any value outside 1 to 3 fall through to auth_state_none.
 */
package com.telbefen.app.util;

import com.telbefen.app.act.base.BaseApp;
import com.neighbor.app.R;

/**
 * 状态码转显示文字
 */
public class StrUtil {

	/**
	 * 认证状态：0 未认证，1 审核中，2 认证失败，3 已认证
	 */
	public static String getAuthStateStr(int auth) {
		int resId;
		switch (auth) {
		case 1:
			resId = R.string.auth_state_checking;
			break;
		case 2:
			resId = R.string.auth_state_failed;
			break;
		case 3:
			resId = R.string.auth_state_passed;
			break;
		default:
			resId = R.string.auth_state_none;
			break;
		}
		return BaseApp.mApp.getString(resId);
	}
}
