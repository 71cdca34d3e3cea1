/*
 * Reads screen size and density from the context's display metrics; getLevel sorts the application
 * context's screen width into three levels.
 */
package com.telbefen.app.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.telbefen.app.act.base.BaseApp;

/**
 * 屏幕尺寸工具类
 */
public class ScreenUtil {

	/**
	 * 屏幕分辨率等级：宽度小于 720px 为 LEVEL_ONE，小于 1080px 为 LEVEL_TWO，其余为 LEVEL_THREE
	 */
	public enum ScreenTypes {
		LEVEL_ONE, LEVEL_TWO, LEVEL_THREE
	}

	/**
	 * 当前设备屏幕的分辨率等级
	 */
	public static ScreenTypes getLevel() {
		// widthPixels follows the current orientation, so a 720x1280 screen is LEVEL_TWO in
		// portrait and LEVEL_THREE in landscape.
		int width = getScreenWidth(BaseApp.mApp);
		if (width < 720) {
			return ScreenTypes.LEVEL_ONE;
		} else if (width < 1080) {
			return ScreenTypes.LEVEL_TWO;
		}
		return ScreenTypes.LEVEL_THREE;
	}

	/**
	 * 屏幕宽度 px
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * 屏幕高度 px
	 */
	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/**
	 * dp 转 px
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to the nearest pixel: 10dp at density
		// 1.5 gives 15.0 + 0.5, which casts to 15, and 7dp gives 10.5 + 0.5 = 11.
		return (int) (dpValue * scale + 0.5f);
	}
}
