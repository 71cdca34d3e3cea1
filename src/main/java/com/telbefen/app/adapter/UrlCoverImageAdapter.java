/*
 * Shows a list of remote pictures as grid cells, loading each one by its thumbnail URL and opening
 * a full browser at the tapped position. Cells reuse inflated views through an ImageHolder tag.
 * When the list holds exactly one picture and the context is not UserDetail, the cell is sized to
 * that picture's own width and height. Display options default to the business preset and can be
 * replaced through setCoverOptions.
 */
package com.telbefen.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telbefen.app.act.member.UserDetail;
import com.telbefen.app.image.ImageHelper;
import com.telbefen.app.image.UrlPicBrowser;
import com.telbefen.app.model.ImageInfoModel;
import com.telbefen.app.util.ImageAnimateDisplayFactory;
import com.telbefen.app.util.ImageDisplayOptionFactory;
import com.telbefen.app.util.Log;
import com.telbefen.app.util.StringUtil;
import com.neighbor.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class UrlCoverImageAdapter extends BaseAdapter {
	private static final String TAG = "UrlCoverImageAdapter";

	private ArrayList<ImageInfoModel> pics;
	private Context context;
	private int layoutResId;
	private ImageLoadingListener animateFirstListener = ImageAnimateDisplayFactory
			.getInstance(ImageAnimateDisplayFactory.TYPE_FIRST_FADE_IN);
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions coverOptions = ImageDisplayOptionFactory
			.getInstance(ImageDisplayOptionFactory.TYPE_BUSINESS);

	/**
	 * Affects only cells bound after the call; images already shown keep the options they were
	 * loaded with.
	 */
	public void setCoverOptions(DisplayImageOptions coverOptions) {
		this.coverOptions = coverOptions;
	}

	public UrlCoverImageAdapter(Context mContext, int resource,
			ArrayList<ImageInfoModel> picInfos) {
		this.context = mContext;
		this.layoutResId = resource;
		this.pics = picInfos;
		Log.i(TAG, "---picInfos:" + picInfos);
	}

	@Override
	public int getCount() {
		return pics.size();
	}

	@Override
	public Object getItem(int position) {
		return pics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ImageHolder {
		ImageView image;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ImageHolder itemHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(layoutResId, null);
			itemHolder = new ImageHolder();
			view.setTag(itemHolder);
			itemHolder.image = (ImageView) view.findViewById(R.id.image);
			// Sizing happens only when a view is first inflated, so a recycled view keeps the size
			// it got then. The int casts drop any fraction in the width and height.
			if (1 == pics.size()&&!(context instanceof UserDetail)) {
				ImageInfoModel info = pics.get(0);
				ViewGroup.LayoutParams layoutParams = itemHolder.image.getLayoutParams();
				layoutParams.width = (int) info.width;
				layoutParams.height = (int) info.height;
			}
		} else {
			itemHolder = (ImageHolder) view.getTag();
		}

		// An entry with an empty url gets neither a load nor a click handler here, so a recycled
		// view keeps whatever it had.
		if (!StringUtil.empty(pics.get(position).url)) {
			String curImg = ImageHelper.getThumbImageUrl(pics.get(position).url);
			Log.i(TAG, "---curImg---:" + curImg);
			itemHolder.image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, UrlPicBrowser.class);
					Bundle bundle = new Bundle();
					// The list is copied, so trimming it leaves the adapter's own pics unchanged.
					ArrayList<ImageInfoModel> imgList = new ArrayList<ImageInfoModel>();
					imgList.addAll(pics);
					// Only a trailing empty-url entry is dropped, so earlier positions stay valid:
					// position 1 in [a, b, empty] still points to b.
					if(StringUtil.empty(imgList.get(imgList.size()-1).url))
						imgList.remove(imgList.size()-1);
					bundle.putSerializable(
							"ImageInfoModelList",imgList);
					bundle.putInt("position", position);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});

			imageLoader.displayImage(curImg, itemHolder.image, coverOptions,animateFirstListener);
		} 
		return view;
	}

}
