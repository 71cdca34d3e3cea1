/*
 * A lazily created singleton holding the discover item list. initData parses the JSON saved in KV,
 * or the bundled asset if nothing is saved, and then posts HomeActivity.CACHE_MERCHANT to mHandler
 * if one is set. getDiscoverData hands out the live list, and saveData writes it back to KV, so
 * changes made to the list before saveData are kept.
 */
package com.telbefen.app.util;

import android.os.Handler;

import com.telbefen.app.act.base.BaseApp;
import com.telbefen.app.activity.HomeActivity;
import com.telbefen.app.model.DiscoverModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页发现栏目数据：保存过的从KV读取，否则读取assets中自带的数据文件
 */
public class DiscoverHelper {
	public static final String TAG = "DiscoverHelper";

	/** KV中保存发现数据的key */
	private static final String KV_DISCOVER_DATA = "discover_data";
	/** assets中自带的发现数据文件 */
	private static final String ASSET_DISCOVER_DATA = "discover_data.json";

	private static DiscoverHelper instance;

	/**
	 * Set by HomeActivity; it gets HomeActivity.CACHE_MERCHANT (101) whenever the items are
	 * reloaded.
	 */
	public Handler mHandler;

	/**
	 * The list handed out by getDiscoverData; HomeActivity edits it in place before saveData.
	 */
	private List<DiscoverModel> discoverData;

	/**
	 * Created on first call. Every later call returns that same object.
	 */
	public static DiscoverHelper getInstace() {
		if (instance == null) {
			instance = new DiscoverHelper();
		}
		return instance;
	}

	/**
	 * 初始化发现数据
	 */
	public void initData() {
		// Saved data takes priority. The asset is read only when nothing non-empty is stored.
		String json = BaseApp.mApp.kv.getString(KV_DISCOVER_DATA, null);
		if (StringUtil.emptyAll(json)) {
			json = readAsset();
		}
		// If the asset could not be read, json is null and Gson returns null, so getDiscoverData
		// returns null.
		discoverData = new Gson().fromJson(json, new TypeToken<ArrayList<DiscoverModel>>() {
		}.getType());
		Log.d(TAG, "discoverData:" + discoverData);
		if (mHandler != null) {
			// Only posts the message if a handler was set before initData ran.
			mHandler.sendEmptyMessage(HomeActivity.CACHE_MERCHANT);
		}
	}

	public List<DiscoverModel> getDiscoverData() {
		return discoverData;
	}

	/**
	 * 保存当前数据（包括已清除的new标记）
	 */
	public void saveData() {
		// The same list object returned by getDiscoverData is serialized, and commit writes it to
		// storage.
		BaseApp.mApp.kv.put(KV_DISCOVER_DATA, new Gson().toJson(discoverData));
		BaseApp.mApp.kv.commit();
	}

	private String readAsset() {
		try {
			InputStream in = BaseApp.mApp.getAssets().open(ASSET_DISCOVER_DATA);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			// The asset bytes are decoded as UTF-8.
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
