/*
 * Feeds a ViewPager with one full-size ImageView per ad. Each picture is loaded from its path, or
 * a grey default is shown when the ad has no picture. Every page is built anew in instantiateItem
 * and removed in destroyItem, and the view itself serves as the page key. A tap is passed,
 * together with the page position, to the listener set through setItemClick.
 */
package com.telbefen.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telbefen.app.model.ImageInfoModel;
import com.telbefen.app.util.ImageAnimateDisplayFactory;
import com.telbefen.app.util.ImageDisplayOptionFactory;
import com.telbefen.app.util.StringUtil;
import com.neighbor.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * 首页顶部广告的PagerAdapter：每页一张广告图片，点击时回调OnViewpageItemClickListener。
 */
public class AdCoverAdapter extends PagerAdapter {

	private Context context;
	private ArrayList<ImageInfoModel> adImages;
	private OnViewpageItemClickListener itemClick;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_BUSINESS);
	private ImageLoadingListener animateFirstListener = ImageAnimateDisplayFactory.getInstance(ImageAnimateDisplayFactory.TYPE_FIRST_FADE_IN);

	public interface OnViewpageItemClickListener {
		void onClick(View itemView, int position);
	}

	public AdCoverAdapter(Context context, ArrayList<ImageInfoModel> adImages) {
		this.context = context;
		// The adapter keeps the caller's list rather than a copy, and getCount reads its size on
		// every call.
		this.adImages = adImages;
	}

	public void setItemClick(OnViewpageItemClickListener itemClick) {
		this.itemClick = itemClick;
	}

	@Override
	public int getCount() {
		return adImages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the key object, so a page matches only
		// its own view.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// 广告图是原图；空白的占位广告只显示默认图
		String pic = adImages.get(position).pic;
		if (!StringUtil.empty(pic)) {
			imageLoader.displayImage("http://www.app-host.example/uploadfile/original/" + pic, imageView, options,
					animateFirstListener);
		} else {
			imageView.setImageResource(R.drawable.default_gray_img_drawable);
		}
		// The listener is looked up at click time, so setItemClick may be called after pages
		// already exist; with no listener set, a tap does nothing.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClick != null) {
					itemClick.onClick(v, position);
				}
			}
		});
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
