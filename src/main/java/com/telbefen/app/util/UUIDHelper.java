/*
 * Returns a random UUID stored in KV under device_uuid, creating and committing a new one when the
 * stored value is missing or empty.
 */
package com.telbefen.app.util;

import android.content.Context;

import java.util.UUID;

/**
 * 设备唯一标识：第一次生成后保存在 KV 中，以后一直返回同一个
 */
public class UUIDHelper {

	private static final String UUID_KEY = "device_uuid";

	public static String create(Context context) {
		KV kv = new KV(context);
		String uuid = kv.getString(UUID_KEY, null);
		if (StringUtil.empty(uuid)) {
			uuid = UUID.randomUUID().toString();
			kv.put(UUID_KEY, uuid);
			kv.commit();
		}
		return uuid;
	}
}
