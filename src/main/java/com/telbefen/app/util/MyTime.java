/*
 * Static time helpers with mixed units. getCurTime and outOfDate work in seconds; getTimStamp,
 * parseShakeTime and strTimeToLongTime use milliseconds; parseTimestampByFormat takes a seconds
 * string. The formatters build a new SimpleDateFormat on every call, with the default locale and
 * time zone unless a locale is given.
 */
package com.telbefen.app.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MyTime {
	/**
	 * 86,400,000 ms, which still fits in an int.
	 */
	public final static int DD_STANDARD = 1000 * 60 * 60 * 24;// 天标准
	public final static int KK_STANDARD = 1000 * 60 * 60;// 小时标准
	public final static int MM_STANDARD = 1000 * 60;// 分钟标准

	/**
	 * 比较当前时间与近七天的时间差
	 * @param curTime
	 * @param exitTime
	 * @return
	 */
	public static boolean outOfDate(long curTime, long exitTime) {
		long diff = curTime - exitTime;
		// The threshold is 604,800 seconds, so both arguments must be in seconds, as getCurTime
		// returns. Eight days apart, 691,200, gives true.
		if (diff >= 60 * 60 * 24 * 7)
			return true;
		return false;
	}

	public static long getCurTime() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * 获取德国格式的当前时间
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static String getDate() {
		DateFormat dfDate;

		// Uses the German locale's medium date and time styles, independent of the device locale.
		dfDate = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.MEDIUM,
				SimpleDateFormat.MEDIUM, Locale.GERMANY);
		return dfDate.format(new Date());
	}

	/**
	 * 获得时间戳
	 */
	public static long getTimStamp() {
		return System.currentTimeMillis();
	}

	/**
	 * 获取date类型的格式化时间
	 * @param date
	 * @return yyyy-MM-dd
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getDateFormat(Date date) {
		// 时间格式化
		SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");
		return simple.format(date);
	}

	/**
	 * 获得有制定格式的日期
	 * @param format 日期格式
	 * @return
	 */
	public static String getDateTimeByFormat(String format) {
		// 时间格式化
		SimpleDateFormat simple = new SimpleDateFormat(format);
		return simple.format(new Date());
	}

	/**
	 * 将Date转换成String类型的格式化字符串
	 * @param date 要转换的日期
	 * @param format 日期格式
	 * @return
	 */
	public static String getDateTimeByFormat(Date date,String format) {
		// 时间格式化
		SimpleDateFormat simple = new SimpleDateFormat(format);
		return simple.format(date);
	}

	/**
	 * html解析摇一摇获奖时间
	 */
	public static String parseShakeTime(long curTime) {
		// 解析时间
		long dd = (curTime / DD_STANDARD) % 365;
		long kk = (curTime / KK_STANDARD) % 24;
		long mm = (curTime / MM_STANDARD) % 60;
		long ss = (curTime / 1000) % 60;
		StringBuilder sb = new StringBuilder();
		// Trace for 90,061,000 ms: days 1, hours 25 % 24 = 1, minutes 1501 % 60 = 1, seconds 90061
		// % 60 = 1, so every part is printed as 0 then 1. The day part appears only for 1 to 9
		// days; 0 or 10 and more omit it entirely.
		if (0 < dd && dd < 10) {
			sb.append("<big>0</big>");// 十位为0,先显示0，再显示具体数字
			sb.append("<big>" + dd + "</big><small>天</small>");
		}
		if (kk < 10) {
			sb.append("<big>0</big>");// 十位为0,先显示0，再显示具体数字
		}
		sb.append("<big>" + kk + "</big><small>时</small>");
		if (mm < 10) {
			sb.append("<big>0</big>");// 十位为0,先显示0，再显示具体数字
		}
		sb.append("<big>" + mm + "</big><small>分</small>");
		if (ss < 10) {
			sb.append("<big>0</big>");// 十位为0,先显示0，再显示具体数字
		}
		sb.append("<big>" + ss + "</big><small>秒</small>");
		return sb.toString();
	}

	/**
	 * 格式时间戳为指定的格式
	 * @param stamp_str
	 *            string类型的时间戳
	 * @param format
	 *            时间格式
	 * @return
	 */
	public static String parseTimestampByFormat(String stamp_str, String format) {
		// An invalid pattern throws here, outside the try.
		SimpleDateFormat simple = new SimpleDateFormat(format);
		String dateTime_str = null;
		try {
			// The string holds seconds and is scaled to milliseconds. A null or non-numeric value
			// is swallowed and the method returns null.
			Long stamp = Long.parseLong(stamp_str)*1000;
			dateTime_str = simple.format(new Date(stamp));
		} catch (Exception e) {
		}
		return dateTime_str;
	}


	/**
	 * 获取年月日拼接成的粗略日期字符串
	 */
	public static String getRoughlyTime() {


		Calendar cal = Calendar.getInstance();
		int y = cal.get(Calendar.YEAR);
		// The month is zero-based and no part is padded, so month index 1 with day 11 and month
		// index 11 with day 1 produce the same string in the same year.
		int m = cal.get(Calendar.MONTH);
		int d= cal.get(Calendar.DAY_OF_MONTH);

		StringBuilder sb = new StringBuilder();
		sb.append(y).append(m).append(d);

		return sb.toString();
	}

	/**
	 * 转换时间
	 * @param time
	 * @return
	 */
	public static long strTimeToLongTime(String time) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
		long millionSeconds = 0;
		try {
			date = formatter.parse(time);
			millionSeconds = date.getTime();
		} catch (Exception e) {

		}
		// Returns 0 on a parse failure, which cannot be told apart from the epoch itself.
		return millionSeconds;
	}
}
