/*
 * Hands out one of two shared image-loader listeners that fade a view in once its bitmap has
 * loaded. The first-display listener records each image URI in a static synchronized list that
 * lasts as long as the process. A URI that is shown again, such as when a list row is recycled,
 * then appears without animation. The other listener fades in after every completed load.
 */
package com.telbefen.app.util;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片加载完成后的显示动画
 */
public class ImageAnimateDisplayFactory {

	/** 列表图片：同一张图片只在第一次显示时淡入 */
	public static final int TYPE_FIRST_FADE_IN = 1;
	/** 广告图：每次加载完成都淡入 */
	public static final int TYPE_FADE_IN = 2;

	/** 已经显示过的图片地址 */
	private static final List<String> displayedImages = Collections
			.synchronizedList(new LinkedList<String>());

	private static ImageLoadingListener firstDisplayListener = new SimpleImageLoadingListener() {

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A failed or empty load gives a null bitmap and leaves the list unchanged, so a later
			// successful load of that URI still fades in.
			if (loadedImage != null) {
				if (!displayedImages.contains(imageUri)) {
					FadeInBitmapDisplayer.animate(view, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	};

	private static ImageLoadingListener fadeInListener = new SimpleImageLoadingListener() {

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				FadeInBitmapDisplayer.animate(view, 800);
			}
		}
	};

	/**
	 * 没有对应 type 时返回 null
	 */
	public static ImageLoadingListener getInstance(int type) {
		ImageLoadingListener listener = null;
		if (type == TYPE_FIRST_FADE_IN) {
			listener = firstDisplayListener;
		} else if (type == TYPE_FADE_IN) {
			listener = fadeInListener;
		}
		return listener;
	}
}
