/*
 * Horizontally scrollable row of text tabs, one per adapter page, built by setViewPager, which
 * also makes this view the pager's page-change listener. A click passes the tab's Integer tag to
 * setCurrentItem. onPageSelected feeds setSelectedTab, which recolors every tab and scrolls the
 * selected one toward the middle.
 */
package com.telbefen.app.view.vi;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neighbor.app.R;

/**
 * 标签页指示器：每页一个标签，标题取自adapter的getPageTitle；点击标签切换到该页，
 * 翻页时选中的标签高亮并滚动到可见处。
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private int mSelectedIndex;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mTabLayout = new LinearLayout(context);
		mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager view, int initialPosition) {
		mViewPager = view;
		mViewPager.setOnPageChangeListener(this);
		// Cleared first so calling setViewPager again rebuilds the tabs rather than appending
		// them; the adapter must already be set.
		mTabLayout.removeAllViews();
		PagerAdapter adapter = view.getAdapter();
		int padding = (int) (14 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setPadding(padding, padding / 2, padding, padding / 2);
			tab.setTag(Integer.valueOf(i));
			tab.setOnClickListener(mTabClickListener);
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		mViewPager.setCurrentItem(initialPosition);
		// Called directly so the initial highlight does not rely on the pager reporting a
		// selection.
		setSelectedTab(initialPosition);
	}

	private View.OnClickListener mTabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mViewPager.setCurrentItem((Integer) v.getTag());
		}
	};

	private void setSelectedTab(int index) {
		mSelectedIndex = index;
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			TextView tab = (TextView) mTabLayout.getChildAt(i);
			tab.setSelected(i == index);
			tab.setTextColor(getResources().getColor(i == index ? R.color.v3_font_l_blue : R.color.v3_font_w_content));
		}
		// 选中的标签滚动到中间
		post(new Runnable() {
			@Override
			public void run() {
				View tab = mTabLayout.getChildAt(mSelectedIndex);
				// A tab at left 300 with width 100 in a 400px view scrolls to 300 - 150 = 150;
				// smoothScrollTo clamps targets beyond the scroll range.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		});
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setSelectedTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
