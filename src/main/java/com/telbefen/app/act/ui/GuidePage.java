/*
 * First-run guide: a SwitchLayout of pages above a row of indicator images, where the disabled
 * indicator marks the current page. Opening the screen stores false under "v_1_guide". Tapping an
 * indicator snaps to its page, swiping updates the indicators through setCurPoint, and the start
 * button opens MainActivity and closes this screen.
 */
package com.telbefen.app.act.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telbefen.app.act.base.BaseApp;
import com.telbefen.app.act.base.MyActivity;
import com.telbefen.app.util.KV;
import com.telbefen.app.util.Log;
import com.telbefen.app.widget.SwitchLayout;
import com.neighbor.app.R;
import com.zm.telbefen.annotation.view.ViewInject;

/**
 * 引导页,软件安装第一次使用时显示。依次滚动引导页，点击按钮进入主页面。
 */
public class GuidePage extends MyActivity {
	public static final String TAG = "GuidePage";

	@ViewInject(id = R.id.gp_switch_layout)
	SwitchLayout switchLayout;

	@ViewInject(click = "btnClick", id = R.id.gdp_start_btn)
	ImageButton startBtn;

	@ViewInject(id = R.id.gp_liner_layout)
	LinearLayout linearLayout;

	private ImageView imageView[];
	private int viewCount;
	private int curSel;

	/**
	 * 记录是否显示引导页
	 */
	private KV kv;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.guide_page_v);
	}

	@Override
	public void doBeforSetUI() {
		super.doBeforSetUI();
		// 记录导航页是否开启
		kv = new KV(this);
		// Stored and committed as soon as the guide is set up, before the user reaches the start
		// button.
		kv.put("v_1_guide", false);
		kv.commit();

	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initUi() {
		// Indicators are matched to pages by index: child i of linearLayout stands for page i, so
		// it needs at least as many children as the switch layout has pages.
		viewCount = switchLayout.getChildCount();
		imageView = new ImageView[viewCount];
		for (int i = 0; i < viewCount; i++) {
			imageView[i] = (ImageView) linearLayout.getChildAt(i);
			imageView[i].setEnabled(true);
			imageView[i].setOnClickListener(new MOnClickListener());
			// The index is kept as the tag so the shared click listener knows which page to snap
			// to.
			imageView[i].setTag(Integer.valueOf(i));
		}

		curSel = 0;
		imageView[curSel].setEnabled(false);
	}

	@Override
	public void initListener() {
		switchLayout.setOnViewChangeListener(new MOnViewChangeListener());
	}

	@Override
	public void btnClick(View v) {
		if (v == startBtn) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			BaseApp.exitActivity(TAG);
		}
	}

	private void setCurPoint(int pos) {
		// Out-of-range or unchanged positions are ignored; otherwise, moving from 0 to 2 for
		// example, indicator 0 is enabled again and indicator 2 disabled.
		if (pos < 0 || pos > viewCount - 1 || curSel == pos) {
			return;
		}

		imageView[curSel].setEnabled(true);
		imageView[pos].setEnabled(false);
		curSel = pos;
	}

	private class MOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int pos = (Integer) (v.getTag());
			Log.d(TAG, "pos:--" + pos);
			setCurPoint(pos);
			switchLayout.snapToScreen(pos);
		}
	}

	private class MOnViewChangeListener implements SwitchLayout.OnViewChangeListener {

		public void onViewChange(int view) {
			if (view < 0 || curSel == view || view > viewCount - 1) {
				return;
			}
			setCurPoint(view);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Returning false without calling super skips the default handling of a back-key
			// press.
			return false;
		}
		return super.onKeyDown(keyCode, event);

	}
}
