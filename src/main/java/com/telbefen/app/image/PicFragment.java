/*
 * One page of the web image viewer. It keeps the ImageInfoModel from its arguments and asks the
 * shared UrlPicBrowser to show the small image once the view exists. When the page becomes
 * visible, it creates a new PhotoViewAttacher, puts it in UrlPicBrowser.mAttacher and asks for the
 * full image. mContent must be set before any page is created.
 */
package com.telbefen.app.image;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telbefen.app.model.ImageInfoModel;
import com.telbefen.app.util.Log;
import com.neighbor.app.R;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 网络图片浏览的一页：先显示缩略图，成为当前页时加载原图
 */
public class PicFragment extends Fragment {

	public static final String TAG = "PicFragment";
	private ImageView image;
	public static UrlPicBrowser mContent;
	private ImageInfoModel imageInfo;

	/**
	 * Create a new instance of PicFragment, providing the image info as an
	 * argument.
	 */
	static PicFragment newInstance(ImageInfoModel imageInfo) {
		PicFragment f = new PicFragment();

		Bundle args = new Bundle();
		// The model travels in the arguments so it is there again when the fragment is recreated.
		args.putSerializable("imageInfo", imageInfo);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageInfo = (ImageInfoModel) getArguments().getSerializable("imageInfo");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pic_fragment_v, null);
		image = (ImageView) view.findViewById(R.id.pic_iv);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.e(TAG, "ImageInfoModel:" + imageInfo);
		// 缩略图；若本页是打开时的当前页，同时加载原图
		mContent.loadSmallBitmap(imageInfo, image);
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 翻到本页时加载原图，旋转等操作随之作用到本页
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// 页面还没创建视图时由 onActivityCreated 处理
		if (isVisibleToUser && image != null) {
			// The attacher is stored in the static field so the browser's actions act on this
			// page.
			UrlPicBrowser.mAttacher = new PhotoViewAttacher(image);
			mContent.loadBitmap(imageInfo, image);
		}
	}
}
