package com.telbefen.app.config;

/**
 * 城市版本的配置
 */
public class CityConstant {

	/**
	 * 是否显示引导页
	 */
	public static boolean IS_SHOW_GUIDE = true;
}
