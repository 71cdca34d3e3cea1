/*
 * Advances the pager through a Handler message that re-posts itself every INTERVAL ms, so
 * scrolling continues until stopAutoScroll removes the pending message.
 */
package com.telbefen.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动翻页的ViewPager：startAutoScroll后每隔INTERVAL毫秒翻到下一页，最后一页之后回到第一页。
 */
public class AutoScrollViewPager extends ViewPager {

	/** 自动翻页间隔 **/
	public static final int INTERVAL = 4000;

	private static final int SCROLL_WHAT = 0;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int count = getAdapter().getCount();
			// Needs an adapter with at least one page; with 3 pages, item 2 wraps back to 0.
			setCurrentItem((getCurrentItem() + 1) % count, true);
			sendEmptyMessageDelayed(SCROLL_WHAT, INTERVAL);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		// Starting twice keeps a single timer.
		handler.removeMessages(SCROLL_WHAT);
		handler.sendEmptyMessageDelayed(SCROLL_WHAT, INTERVAL);
	}

	public void stopAutoScroll() {
		// Removing the one pending message ends the loop, since each tick schedules the next.
		handler.removeMessages(SCROLL_WHAT);
	}
}
