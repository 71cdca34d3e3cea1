/*
 * Full-screen guide screen that pages through fragments from GuideFragmentAdapter in a ViewPager
 * and registers itself with the app manager under TAG.
 */
package com.telbefen.app.act.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;

import com.telbefen.app.act.base.BaseApp;
import com.neighbor.app.R;

/**
 * 引导界面
 */
public class GuideActivity extends FragmentActivity {
	public static final String TAG = "GuideActivity";

	private ViewPager mDirectionalViewPager;

	@Override
	protected void onCreate(Bundle savedInstState) {
		super.onCreate(savedInstState);
		// The no-title feature has to be requested before setContentView, or the window rejects
		// the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.guide_fragment_v);

		mDirectionalViewPager = (ViewPager) findViewById(R.id.guide_pager_v);
		mDirectionalViewPager.setAdapter(new GuideFragmentAdapter(getSupportFragmentManager()));

		BaseApp.mApp.getAppManager().putActivity(TAG, this);
		setListener();
	}

	private void setListener() {

	}
}
