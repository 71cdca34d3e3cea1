/*
 * Hosts the three tab screens as child activities inside one content frame, with a left side panel
 * for the current user. onCreate binds the views, shows the home tab, sets the home red dot and
 * asks LocationUtil for a location, which onDestroy removes again. Tab clicks go through showTab,
 * which swaps the child's window into contentFl and recolours the labels. The side panel is opened
 * from outside through openDragLayout and closed by a tap, or by the back key.
 */
package com.telbefen.app.act.ui;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbefen.app.act.base.BaseApp;
import com.telbefen.app.act.member.MyPersonInfo;
import com.telbefen.app.activity.FaqHome;
import com.telbefen.app.activity.HomeActivity;
import com.telbefen.app.activity.NeighborHome;
import com.telbefen.app.image.ImageHelper;
import com.telbefen.app.model.DiscoverModel;
import com.telbefen.app.model.MobileUser;
import com.telbefen.app.util.DiscoverHelper;
import com.telbefen.app.util.ImageDisplayOptionFactory;
import com.telbefen.app.util.LocationUtil;
import com.telbefen.app.util.Log;
import com.telbefen.app.util.StringUtil;
import com.telbefen.app.util.UserUtil;
import com.neighbor.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 主界面：首页、邻居、问答三个tab，各自作为子Activity显示在内容区；左侧为个人信息栏
 */
public class MainActivity extends ActivityGroup implements View.OnClickListener {
	public static final String TAG = "MainActivity";

	private FrameLayout contentFl;
	private TextView homeTabTv;
	private TextView neighborTabTv;
	private TextView faqTabTv;
	/** 首页tab红点 */
	private View homeRedV;

	/** 左侧栏（含半透明背景） */
	private View dragFl;
	private View dragPanelLl;
	private ImageView dragAvatarIv;
	private TextView dragNameTv;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_LOGO);

	/**
	 * LocationUtil stores the fix itself and sends it here as what 13.
	 */
	private Handler locationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, "定位成功:" + msg.obj);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		BaseApp.mApp.getAppManager().putActivity(TAG, this);

		contentFl = (FrameLayout) findViewById(R.id.main_content_fl);
		homeTabTv = (TextView) findViewById(R.id.main_tab_home_tv);
		neighborTabTv = (TextView) findViewById(R.id.main_tab_neighbor_tv);
		faqTabTv = (TextView) findViewById(R.id.main_tab_faq_tv);
		homeRedV = findViewById(R.id.main_home_red_v);
		dragFl = findViewById(R.id.main_drag_fl);
		dragPanelLl = findViewById(R.id.main_drag_ll);
		dragAvatarIv = (ImageView) findViewById(R.id.main_drag_avatar_iv);
		dragNameTv = (TextView) findViewById(R.id.main_drag_name_tv);

		homeTabTv.setOnClickListener(this);
		neighborTabTv.setOnClickListener(this);
		faqTabTv.setOnClickListener(this);
		dragFl.setOnClickListener(this);
		dragPanelLl.setOnClickListener(this);

		// Home is the first tab shown, and this call also sets the first label colours.
		showTab(homeTabTv);
		updateServiceRedHint();

		// 定位
		LocationUtil.requestLocation(this, locationHandler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The dot is recomputed each time the activity comes back to the front, not only when it
		// is created.
		updateServiceRedHint();
	}

	@Override
	public void onClick(View v) {
		if (v == homeTabTv || v == neighborTabTv || v == faqTabTv) {
			showTab((TextView) v);
		} else if (v == dragPanelLl) {
			// A tap on the panel itself hides it before opening the profile screen, while a tap on
			// the surrounding dragFl only hides it.
			closeDragLayout();
			startActivity(new Intent(this, MyPersonInfo.class));
		} else if (v == dragFl) {
			closeDragLayout();
		}
	}

	/**
	 * 显示tab对应的子Activity
	 */
	private void showTab(TextView tab) {
		Class<?> cls;
		if (tab == neighborTabTv) {
			cls = NeighborHome.class;
		} else if (tab == faqTabTv) {
			cls = FaqHome.class;
		} else {
			cls = HomeActivity.class;
		}
		// The same id and intent bring back the running child instead of creating a new one.
		View decorView = getLocalActivityManager().startActivity(cls.getSimpleName(), new Intent(this, cls)).getDecorView();
		// Clearing first keeps exactly one child window in the frame; without it, every tab switch
		// would stack another view on top.
		contentFl.removeAllViews();
		contentFl.addView(decorView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		// All three labels go back to the normal colour before the chosen one is highlighted, so
		// the previous tab loses its highlight.
		int normalColor = getResources().getColor(R.color.v3_font_w_content);
		homeTabTv.setTextColor(normalColor);
		neighborTabTv.setTextColor(normalColor);
		faqTabTv.setTextColor(normalColor);
		tab.setTextColor(getResources().getColor(R.color.v3_font_l_blue));
	}

	/**
	 * 打开左侧个人信息栏
	 */
	public void openDragLayout() {
		MobileUser mobileUser = MobileUser.getInstance();
		// The avatar is loaded only for a logged-in user with a non-empty avatar path; otherwise
		// the default head is set, which also replaces an image left from an earlier opening.
		if (UserUtil.isUserLogin() && !StringUtil.empty(mobileUser.avatar)) {
			imageLoader.displayImage(ImageHelper.getThumbImageUrl(mobileUser.avatar), dragAvatarIv, options);
		} else {
			dragAvatarIv.setImageResource(R.drawable.default_head);
		}
		dragNameTv.setText(mobileUser.userName);

		// The frame is shown before the animation starts so the slide can be seen. The translation
		// runs from minus one panel width to zero, so the panel slides in from the left over 250
		// ms.
		dragFl.setVisibility(View.VISIBLE);
		TranslateAnimation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		slideIn.setDuration(250);
		dragPanelLl.startAnimation(slideIn);
	}

	private void closeDragLayout() {
		dragFl.setVisibility(View.GONE);
	}

	/**
	 * 首页tab红点：发现数据中有未看过的new标记时显示
	 */
	public void updateServiceRedHint() {
		// The scan stops at the first item flagged isNew that has a non-empty newTag; a null list,
		// or no such item, hides the dot.
		boolean hasNew = false;
		List<DiscoverModel> discoverData = DiscoverHelper.getInstace().getDiscoverData();
		if (discoverData != null) {
			for (DiscoverModel item : discoverData) {
				if (item.isNew && !StringUtil.empty(item.newTag)) {
					hasNew = true;
					break;
				}
			}
		}
		homeRedV.setVisibility(hasNew ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 左侧栏打开时返回键先关闭它，否则交给当前tab处理
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& dragFl.getVisibility() == View.VISIBLE) {
			// Only the back key-down is consumed, and only while the panel is visible; every other
			// key event, including the matching key-up, goes on to super.
			closeDragLayout();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocationUtil.removeLocation();
	}
}
