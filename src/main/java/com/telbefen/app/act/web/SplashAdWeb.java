/*
 * Shows the page linked from the splash ad, reading its title, URL and share data from the intent.
 * Both the back key and the left button call exitCurActivity, which closes this page and starts
 * MainActivity instead of stepping back through web history.
 */
package com.telbefen.app.act.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.telbefen.app.act.base.AWebActivity;
import com.telbefen.app.act.base.BaseApp;
import com.telbefen.app.act.ui.MainActivity;
import com.telbefen.app.model.MobileUser;
import com.telbefen.app.model.ShareModel;
import com.telbefen.app.util.StringUtil;
import com.neighbor.app.R;

public class SplashAdWeb extends AWebActivity {
	public static final String TAG = SplashAdWeb.class
			.getSimpleName();

	public static final int MY_ILLEGAL = 4;
	public static final int DESIGNATE_DDRIVE = 3; 


	private MobileUser user;

	public SplashAdWeb() {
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
		
		// Splash sets "title" and "cur_url" when the ad is clicked but not "shareModel", so on
		// that path shareModel is null.
		titleStr = getIntent().getStringExtra("title");

		mUrl = getIntent().getStringExtra("cur_url");
		
		shareModel = (ShareModel) getIntent().getSerializableExtra("shareModel");
	}

	@Override
	public void initData() {
		super.initData();
		if (StringUtil.empty(titleStr)) {
			navTitleTv.setText("");
		}
	}
	 
	@Override
	protected void leftBtnClick(View v) {
		exitCurActivity();
	}

	/**
	 * 退出界面 判断返回逻辑
	 */
	public void exitCurActivity() { 
		
		// Closes this page through its TAG and then opens MainActivity, the screen the splash
		// would otherwise have opened.
		BaseApp.exitActivity(TAG);
		startActivity(new Intent(this,MainActivity.class));
	}

	// 点击返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key ignores web history entirely and always leaves for MainActivity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) ) {
			exitCurActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
