package com.telbefen.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 看大图用的ViewPager。图片放大后由图片的矩阵监听设置scrollDirection，只有图片的边缘已在屏幕内时
 * 才允许向那一侧翻页，其余的拖动交给图片自己平移。
 */
public class ViewPager extends android.support.v4.view.ViewPager {

	/**
	 * 2：左右边缘都在屏幕内，两边都可翻；1：左边缘在屏幕内，可翻到上一页；
	 * -1：右边缘在屏幕内，可翻到下一页；0：都不在，不翻页
	 */
	public static int scrollDirection = 2;

	private float mDownX;

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 新翻到的页面图片还未放大，两边都可以翻
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				scrollDirection = 2;
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && scrollDirection != 2) {
			float dx = ev.getX() - mDownX;
			// A drag to the right goes to the previous page, a drag to the left to the next one.
			boolean allowed = (dx > 0 && scrollDirection == 1) || (dx < 0 && scrollDirection == -1);
			if (!allowed) {
				return false;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
