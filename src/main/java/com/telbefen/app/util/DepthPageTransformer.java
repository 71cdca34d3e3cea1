/*
 * A ViewPager animation where the page leaving to the left moves normally, and the page coming in
 * from the right stays in place while it fades in and grows from 75% to full size.
 */
package com.telbefen.app.util;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 翻页效果：向左滑出的页面正常移动，右边的页面淡入并由小变大
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.75f;

	@Override
	public void transformPage(View view, float position) {
		int pageWidth = view.getWidth();

		if (position < -1) { // 已完全移出左边
			view.setAlpha(0);
		} else if (position <= 0) { // 向左滑出的页面
			view.setAlpha(1);
			view.setTranslationX(0);
			view.setScaleX(1);
			view.setScaleY(1);
		} else if (position <= 1) { // 从右边进入的页面
			// With position 0.5, alpha is 0.5, the page is shifted left by half its width, and the
			// scale is 0.75 + 0.25 × 0.5 = 0.875.
			view.setAlpha(1 - position);
			// 抵消默认的滑动，让页面停在原位
			view.setTranslationX(pageWidth * -position);
			float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
			view.setScaleX(scaleFactor);
			view.setScaleY(scaleFactor);
		} else { // 已完全移出右边
			view.setAlpha(0);
		}
	}
}
