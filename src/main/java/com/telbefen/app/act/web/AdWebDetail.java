/*
 * Displays a web page whose URL, title and optional share data come from the intent, using
 * AWebActivity for the view and page loading. Both the back key and the left button step back
 * through the web history first, and the screen closes only when no history is left.
 */
package com.telbefen.app.act.web;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.telbefen.app.act.base.AWebActivity;
import com.telbefen.app.act.base.BaseApp;
import com.telbefen.app.model.MobileUser;
import com.telbefen.app.model.ShareModel;
import com.telbefen.app.util.StringUtil;
import com.neighbor.app.R;

public class AdWebDetail extends AWebActivity {
	public static final String TAG = AdWebDetail.class
			.getSimpleName();

	public static final int MY_ILLEGAL = 4; 

	public static final int DESIGNATE_DDRIVE = 3; 


	private MobileUser user;

	public AdWebDetail() {
		super();
		user = MobileUser.getInstance();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_web_usual_v);
	}

	@Override
	public void doGetBundleData() { 
		super.doGetBundleData();
		
		// These fields are read by the base class setup; the extra keys match the ones SplashAdWeb
		// reads.
		titleStr = getIntent().getStringExtra("title");

		mUrl = getIntent().getStringExtra("cur_url");
		
		shareModel = (ShareModel) getIntent().getSerializableExtra("shareModel");
	}

	@Override
	public void initData() {
		super.initData();
		// A missing or empty title leaves the navigation title blank.
		if (StringUtil.empty(titleStr)) {
			navTitleTv.setText("");
		}
	}
	 
	@Override
	protected void leftBtnClick(View v) {
		exitCurActivity();
	}

	// 退出界面 判断返回逻辑
	public void exitCurActivity() {
		// Moves back one page while the web view still has history; only then does it close the
		// screen through BaseApp.exitActivity with TAG.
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
