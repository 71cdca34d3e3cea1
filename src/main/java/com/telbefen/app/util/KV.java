/*
 * Thin wrapper over one private SharedPreferences file: the getters read from it directly, while
 * each put overload queues a change on the instance's own editor and returns the instance for
 * chaining.
 */
package com.telbefen.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地键值存储。所有实例读写同一个 SharedPreferences 文件，所以 new KV(context) 和
 * BaseApp.mApp.kv 看到的是同一份数据；put 之后要 commit 才会写入。
 */
public class KV {

	private static final String FILE_NAME = "telbefen_kv";

	private SharedPreferences sp;

	private SharedPreferences.Editor editor;

	public KV(Context context) {
		sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// The editor lives as long as the instance, so puts from several calls pile up until
		// commit; another instance's pending puts stay invisible here until that instance commits.
		editor = sp.edit();
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public float getFloat(String key, float defValue) {
		return sp.getFloat(key, defValue);
	}

	public KV put(String key, String value) {
		editor.putString(key, value);
		return this;
	}

	public KV put(String key, boolean value) {
		editor.putBoolean(key, value);
		return this;
	}

	public KV put(String key, float value) {
		editor.putFloat(key, value);
		return this;
	}

	/**
	 * 提交之前 put 的数据
	 */
	public boolean commit() {
		return editor.commit();
	}
}
