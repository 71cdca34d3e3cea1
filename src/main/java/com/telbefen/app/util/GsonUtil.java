/*
 * Wraps one shared Gson instance for parsing JSON into a class and for writing an object as JSON.
 */
package com.telbefen.app.util;

import com.google.gson.Gson;

/**
 * Gson 转换工具类
 */
public class GsonUtil {

	private static Gson gson = new Gson();

	/**
	 * json 转对象，格式不对时抛出 JsonSyntaxException
	 */
	public static <T> T json2Object(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	/**
	 * 对象按给定的类转 json，子类多出的字段不写入
	 */
	public static String object2Json(Object obj, Class<?> cls) {
		// Passing cls makes Gson write the fields of that declared type instead of the object's
		// runtime class.
		return gson.toJson(obj, cls);
	}
}
