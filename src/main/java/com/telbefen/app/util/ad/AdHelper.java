/*
 * Fetches the splash ad, stamps it with today's date as a yyyyMMdd integer and stores it as JSON
 * in KV under SPLASH_AD_KEY, replacing the previous entry. isCurDay compares a stored stamp with
 * today, so a reader can tell whether a cached ad was fetched today.
 */
package com.telbefen.app.util.ad;

import com.telbefen.app.act.base.BaseApp;
import com.telbefen.app.http.AHttpParams;
import com.telbefen.app.http.NetCode;
import com.telbefen.app.http.NewGsonRequest;
import com.telbefen.app.model.JsonHolder;
import com.telbefen.app.util.GsonUtil;
import com.telbefen.app.util.Log;
import com.google.gson.reflect.TypeToken;
import com.zm.telbefen.AHttp;
import com.zm.telbefen.http.Request;
import com.zm.telbefen.http.Response;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 开屏广告：从服务器获取并按天缓存
 */
public class AdHelper {
	public static final String TAG = AdHelper.class.getSimpleName();

	public static final String SPLASH_AD_KEY = "splash_ad_info_v3";

	/**
	 * 获取开屏广告，记下当天日期后缓存到 KV，下次启动时显示
	 */
	public static void loadSplashAd() {
		HashMap<String, String> params = AHttpParams.getInstance();
		NewGsonRequest<JsonHolder<SplashAdInfo>> getDataResponse = new NewGsonRequest<JsonHolder<SplashAdInfo>>(Request.Method.POST,
				"http://www.app-host.example/Api/Index/SplashAd", new TypeToken<JsonHolder<SplashAdInfo>>() {
				}, new Response.Listener<JsonHolder<SplashAdInfo>>() {
					@Override
					public void onResponse(JsonHolder<SplashAdInfo> response) {
						Log.d(TAG, "----开屏广告----" + response);
						// A failed or empty reply keeps the old cached ad, and so does a network
						// error, since no error listener is given.
						if (response != null && response.state == NetCode.SUCCESS && response.data != null) {
							response.data.dayNum = getCurDay();
							BaseApp.mApp.kv.put(SPLASH_AD_KEY, GsonUtil.object2Json(response.data, SplashAdInfo.class));
							BaseApp.mApp.kv.commit();
						}
					}
				}, null, params);
		getDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getDataResponse);
	}

	/**
	 * 是否是今天的日期
	 */
	public static boolean isCurDay(int dayNum) {
		return dayNum == getCurDay();
	}

	/**
	 * 今天的日期 yyyyMMdd，如 20150618
	 */
	private static int getCurDay() {
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the +1: day 9 of month index 0 adds 1*100 + 9 = 109
		// to year*10000; the default time zone decides which day it is.
		return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
	}
}
