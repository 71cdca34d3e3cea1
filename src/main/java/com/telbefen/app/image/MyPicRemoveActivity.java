/*
 * A full-screen pager over the images chosen by the caller, where the current page can be deleted.
 * onCreate reads "selectedList" and the starting "position", sets up a page for each image and
 * keeps the title as "current/total". The back key, the left button and deleting the last image
 * all go through backWithResult, which returns the remaining list with RESULT_OK. Pages call back
 * into this activity through static fields: SelPhotoFragment.mContent, DISPLAY_WIDTH and
 * mAttacher.
 */
package com.telbefen.app.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbefen.app.act.base.BaseApp;
import com.telbefen.app.model.ImageInfo;
import com.telbefen.app.util.ImageDisplayOptionFactory;
import com.telbefen.app.util.ScreenUtil;
import com.telbefen.app.widget.ViewPager;
import com.neighbor.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.LinkedList;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 已选图片的大图浏览，可删除当前图片；返回时把剩下的图片以 "selectedList" 交给调用方
 */
public class MyPicRemoveActivity extends FragmentActivity {

	public static final String TAG = "MyPicRemoveActivity";

	/** 屏幕宽度，SelPhotoFragment 判断图片边缘用 */
	public static int DISPLAY_WIDTH = 0;
	/**
	 * A page sets this before it calls loadBitmap. Only one page's attacher is held at a time.
	 */
	public static PhotoViewAttacher mAttacher;

	private ViewPager mViewPager;
	private View topBarV;
	private TextView navLeftBtn;
	private TextView navTitleTv;
	private TextView delBtn;

	private LinkedList<ImageInfo> selectedList = new LinkedList<ImageInfo>();
	private int position;
	private PhotoPagerAdapter mAdapter;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions picOptions = ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_LOCAL);

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_pic_remove_v);
		// Registered under TAG, which is the name backWithResult passes to BaseApp.exitActivity.
		BaseApp.mApp.getAppManager().putActivity(TAG, this);

		Bundle bundle = getIntent().getExtras();
		// The caller must supply both "selectedList" and "position". The list from the caller
		// replaces the empty one made at construction.
		selectedList = (LinkedList<ImageInfo>) bundle.getSerializable("selectedList");
		position = bundle.getInt("position");

		mViewPager = (ViewPager) findViewById(R.id.mpr_view_pager);
		topBarV = findViewById(R.id.mpr_top_rl);
		navLeftBtn = (TextView) findViewById(R.id.nav_left_btn);
		navTitleTv = (TextView) findViewById(R.id.nav_title_tv);
		delBtn = (TextView) findViewById(R.id.nav_right_btn);

		DISPLAY_WIDTH = ScreenUtil.getScreenWidth(this);
		// 每次打开都换成当前界面，页面回调不会落到已关闭的界面上
		SelPhotoFragment.mContent = this;
		mAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		// The adapter must be set before this call, or there are no pages to jump to.
		mViewPager.setCurrentItem(position);
		updateTitle();

		mViewPager.setOnPageChangeListener(new android.support.v4.view.ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				position = arg0;
				updateTitle();
			}
		});

		navLeftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backWithResult();
			}
		});

		delBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				delCurPic();
			}
		});
	}

	private void updateTitle() {
		// Position is zero-based, so page 0 of 3 shows "1/3".
		navTitleTv.setText((position + 1) + "/" + selectedList.size());
	}

	/**
	 * 删除当前图片，删完时直接返回
	 */
	private void delCurPic() {
		// Removes by index, which is the page the user is looking at.
		selectedList.remove(position);
		if (selectedList.isEmpty()) {
			backWithResult();
			return;
		}
		// After deleting the last page, the index moves back by one: with 3 images at position 2,
		// the list drops to 2 and position becomes 1.
		if (position >= selectedList.size()) {
			position = selectedList.size() - 1;
		}
		// Because getItemPosition returns POSITION_NONE, this rebuilds every page, so none keeps
		// showing a deleted image.
		mAdapter.notifyDataSetChanged();
		mViewPager.setCurrentItem(position);
		updateTitle();
	}

	/**
	 * 点击图片时显示或隐藏标题栏
	 */
	public void setMenu() {
		if (topBarV.getVisibility() == View.VISIBLE) {
			topBarV.setVisibility(View.GONE);
		} else {
			topBarV.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 加载本地图片。调用时 mAttacher 是这一页刚创建的，加载完成后更新它
	 */
	public void loadBitmap(ImageInfo imageInfo, ImageView image) {
		// Takes the attacher set just before this call. If another page replaces the static field
		// later, this load still refreshes its own page's attacher.
		final PhotoViewAttacher attacher = mAttacher;
		imageLoader.displayImage("file://" + imageInfo.getData(), image, picOptions,
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// The attacher is refreshed to fit the size of the bitmap that has just
						// loaded.
						attacher.update();
					}
				});
	}

	/**
	 * 把剩下的图片返回给调用方
	 */
	private void backWithResult() {
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("selectedList", selectedList);
		data.putExtras(bundle);
		setResult(RESULT_OK, data);
		BaseApp.exitActivity(TAG);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here so the edited list is always returned instead of the activity just
		// closing.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			backWithResult();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return SelPhotoFragment.newInstance(selectedList.get(arg0));
		}

		@Override
		public int getCount() {
			return selectedList.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// 删除后让所有页面重建
			return PagerAdapter.POSITION_NONE;
		}
	}
}
