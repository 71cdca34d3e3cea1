package com.telbefen.app.util;

import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * null 或 "" 时返回 true
	 */
	public static boolean empty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * null、"" 或只有空白字符时返回 true
	 */
	public static boolean emptyAll(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 字符串显示长度：中文等双字节字符算 2，其它算 1
	 */
	public static int strLength(String str) {
		return str.replaceAll("[^\\x00-\\xff]", "**").length();
	}

	/**
	 * 整个字符串是否匹配正则
	 */
	public static boolean isMatchs(String regex, String str) {
		return Pattern.compile(regex).matcher(str).matches();
	}

	/**
	 * 用户 id 未设置（小于等于 0）时返回 true
	 */
	public static boolean isUserEmpty(int uid) {
		return uid <= 0;
	}
}
