/*
 * Stand-in for the EaseMob demo's com.easemob.applib.controller.HXSDKHelper (part of the chat SDK's
 * demo, which can't be had here). The logged-in chat id and password are kept in
 * SharedPreferences, so the user stays logged in until logout.
 */
package com.easemob.applib.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.EMCallBack;
import com.easemob.applib.model.HXNotifier;

/**
 * 环信SDK帮助类：保存登陆的环信id和密码
 */
public class HXSDKHelper {

	private static final String PREF_NAME = "hx_sdk_model";

	private static final String PREF_HX_ID = "hx_id";

	private static final String PREF_PWD = "hx_pwd";

	private static HXSDKHelper me;

	protected Context appContext;

	private HXNotifier notifier = new HXNotifier();

	private String hxId;

	private String password;

	public HXSDKHelper() {
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	/**
	 * 初始化，读出保存的环信id和密码
	 */
	public void onInit(Context context) {
		appContext = context.getApplicationContext();
		hxId = getPreferences().getString(PREF_HX_ID, null);
		password = getPreferences().getString(PREF_PWD, null);
	}

	public HXNotifier getNotifier() {
		return notifier;
	}

	/**
	 * 是否已登陆（保存有环信id和密码）
	 */
	public boolean isLogined() {
		return hxId != null && password != null;
	}

	public String getHXId() {
		return hxId;
	}

	public void setHXId(String hxId) {
		this.hxId = hxId;
		getPreferences().edit().putString(PREF_HX_ID, hxId).commit();
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
		getPreferences().edit().putString(PREF_PWD, password).commit();
	}

	/**
	 * 退出登录，清空保存的环信id和密码
	 */
	public void logout(EMCallBack callback) {
		setHXId(null);
		setPassword(null);
		if (callback != null) {
			callback.onSuccess();
		}
	}

	private SharedPreferences getPreferences() {
		return appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}
}
