/*
 * Opens the "cur_url" from the intent in a web view, with the current user's id added as a URL
 * parameter through UrlProduce. The title is always empty, and the back key steps through web
 * history before normal back handling.
 */
package com.telbefen.app.act.web;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.telbefen.app.act.base.AWebActivity;
import com.telbefen.app.act.base.BaseApp;
import com.telbefen.app.http.AHttpParams;
import com.telbefen.app.http.UrlProduce;
import com.telbefen.app.model.MobileUser;
import com.neighbor.app.R;

import java.util.HashMap;

public class DiscoverWeb extends AWebActivity {
	public static final String TAG = "DiscoverWeb";
	private MobileUser mobileUser;

	public DiscoverWeb() {
		super();
		mobileUser = MobileUser.getInstance();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_web_usual_v);
	}

	@Override
	public void doGetBundleData() { 
		super.doGetBundleData();

		String urls = getIntent().getStringExtra("cur_url");
		// The base parameters from AHttpParams get a userId entry; appending "" turns the id into
		// text whatever its type.
		HashMap<String, String> urlParams = AHttpParams.getInstance();
		urlParams.put("userId", mobileUser.id+"");
		
		mUrl = UrlProduce.getActionUrl(urls, urlParams);

		// The title is forced empty here, no matter what the intent carries.
		titleStr = "";
		 
	}

	@Override
	protected void leftBtnClick(View v) {
		this.finish();
		exitCurActivity();
	}

	// 退出界面 判断返回逻辑
	public void exitCurActivity() {
		// Steps back one page while history remains; otherwise it closes through
		// BaseApp.exitActivity with TAG.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			BaseApp.exitActivity(TAG);
		}
	}

	// 点击返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed only while web history exists; otherwise super handles it as
		// usual.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
