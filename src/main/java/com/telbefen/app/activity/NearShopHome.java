/*
 * Shows a tabbed list of nearby shops: a ViewPager of ShopFragment pages with a TabPageIndicator
 * above it, one tab for each entry of the shop_content string array. onCreate has to run its steps
 * in order, since the adapter is built in initBase and the views are found in initUi before
 * initViewPage connects them. The activity registers with the app manager under TAG, and its left
 * navigation button closes it through BaseApp.exitActivity with that same key.
 */
package com.telbefen.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbefen.app.act.base.BaseApp;
import com.telbefen.app.fragment.ShopFragment;
import com.telbefen.app.view.vi.TabPageIndicator;
import com.neighbor.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NearShopHome extends FragmentActivity {
	public static final String TAG = NearShopHome.class.getSimpleName();
	private TabPageIndicator indicator;
	private ViewPager viewPager;
	private ShopViewPagerAdapter adapter;
	private TextView navLeftBtn;
	private TextView navTitleTv;
	private TextView navRightBtn;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_list_v);
		initBase();
		initUi();
		initViewPage();
		initData();
		initListen();
	}

	private void initBase() {
		// Registers under TAG so that BaseApp.exitActivity(TAG) in the back button can find and
		// close this activity.
		BaseApp.mApp.getAppManager().putActivity(TAG, this);
		adapter = new ShopViewPagerAdapter(getSupportFragmentManager());
	}

	private void initUi() {
		navLeftBtn = (TextView) findViewById(R.id.nav_left_btn);
		navTitleTv = (TextView) findViewById(R.id.nav_title_tv);
		navRightBtn = (TextView) findViewById(R.id.nav_right_btn);
		// This screen has no right-hand action, so its button is hidden.
		navRightBtn.setVisibility(View.GONE);
		viewPager = (ViewPager) findViewById(R.id.pager);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
	}

	private void initViewPage() {
		viewPager.setAdapter(adapter);
		// The indicator reads its tabs from the pager's adapter, so the adapter has to be set
		// first; tab 0 is selected.
		indicator.setViewPager(viewPager, 0);
	}

	private void initData() {
		navTitleTv.setText("周边商户");
	}

	private void initListen() {
		navLeftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseApp.exitActivity(TAG);
			}
		});
	}

	/**
	 * Builds one ShopFragment per position on demand; FragmentStatePagerAdapter drops off-screen
	 * fragments and keeps only their saved state.
	 */
	public class ShopViewPagerAdapter extends FragmentStatePagerAdapter {

		public ShopViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return ShopFragment.newInstance(position);
		}

		@Override
		public int getCount() {
			// The tab count and the tab titles both come from shop_content, so position n shows
			// the nth string above ShopFragment.newInstance(n); with three entries, the positions
			// are 0 to 2.
			return getResources().getStringArray(R.array.shop_content).length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getResources().getStringArray(R.array.shop_content)[position];
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}
	}
}
