/*
 * Shows a swipeable, zoomable gallery of remote images whose list and starting position come from
 * saved state or the launching intent. The pager adapter builds one PicFragment per model, and
 * loadSmallBitmap then loadBitmap fill each page, first with a thumbnail and then with the full
 * image. They share the static mAttacher, which the rotate button, the matrix listener and the
 * tap-to-exit handler all act on. position tracks the selected page and drives saving, rotating
 * and the once-per-page download check.
 */
package com.telbefen.app.image;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.telbefen.app.act.base.BaseApp;
import com.telbefen.app.model.ImageInfoModel;
import com.telbefen.app.util.DepthPageTransformer;
import com.telbefen.app.util.ImageDisplayOptionFactory;
import com.telbefen.app.util.Log;
import com.telbefen.app.util.ScreenUtil;
import com.telbefen.app.view.vi.CirclePageIndicator;
import com.telbefen.app.widget.ProgressWheel;
import com.telbefen.app.widget.ToastFactory;
import com.telbefen.app.widget.ViewPager;
import com.neighbor.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.senab.photoview.PhotoViewAttacher;

public class UrlPicBrowser extends FragmentActivity {

	public static final String TAG = "UrlPicBrowser";
	private Button saveButton;
	private Button rotateButton;
	private int position;
	private CirclePageIndicator mIndicator;
	private ArrayList<ImageInfoModel> imagelList = new ArrayList<ImageInfoModel>();
	public static int DISPLAY_WIDTH = 0;
	private ProgressWheel progressWheel;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions coverOptions = ImageDisplayOptionFactory
			.getInstance(ImageDisplayOptionFactory.TYPE_BUSINESS);
	private DisplayImageOptions picOptions = ImageDisplayOptionFactory
			.getInstance(ImageDisplayOptionFactory.TYPE_PRO_IMG);
	private FragmentManager fm;
	private ImageViewPagerAdapter mAdapter;
	private int picsCount;
	private ViewPager mViewPager;
	/**
	 * Static and shared by every page; it holds the attacher of the most recent current page built
	 * in loadSmallBitmap.
	 */
	public static PhotoViewAttacher mAttacher;
	private static final int IMAGEGIF = 0;
	private static final int IMAGENOMAL = 1;
	/**
	 * Per-activity angle in degrees, reset to 0 whenever another page is selected.
	 */
	private int rotation = 0;
	/**
	 * Keyed by page position as a string; it is not written to the saved state, so it starts empty
	 * after a restore.
	 */
	private HashMap<String, String> loadedMap = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.urlpic_browser_v);
		bundView();
		initBase(savedInstanceState);
		initData();
		initListent();
	}

	private void loadImage(String url) {
		// Recorded before the download starts, so a second tap on the same page shows the
		// already-loaded alert instead of downloading again.
		loadedMap.put(position + "", url);
		Log.e(TAG, "------------"+url);
		String curImgUrl = "http://www.picserver.example/uploadfile/original/" + url;
		ImageHelper.downloadImg(this, curImgUrl);
	}

	private void bundView() {
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		mIndicator = (CirclePageIndicator) findViewById(R.id.pic_indicator_v);
		progressWheel = (ProgressWheel) findViewById(R.id.progressWheel);
		saveButton = (Button) findViewById(R.id.save_btn);
		rotateButton = (Button) findViewById(R.id.rotate_btn);
	}

	private void initBase(Bundle savedInstanceState) {
		BaseApp.mApp.getAppManager().putActivity(TAG, this);
		// Saved state wins over intent extras; with neither, the list stays empty and position
		// stays 0.
		if (savedInstanceState != null) {

			imagelList = (ArrayList<ImageInfoModel>) savedInstanceState
					.getSerializable("ImageInfoModelList");
			position = savedInstanceState.getInt("position");
		} else {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {

				imagelList = (ArrayList<ImageInfoModel>) bundle
						.getSerializable("ImageInfoModelList");
				position = bundle.getInt("position");
			}
		}
	}

	/* 请在此方法进行数据的初始化操作 */
	private void initData() {
		// A single image needs no page dots, so the indicator is hidden.
		picsCount = imagelList.size();
		if (picsCount == 1) {
			mIndicator.setVisibility(View.GONE);
		}
		this.initDisplayWidth(getResources().getConfiguration());
		fm = getSupportFragmentManager();
		mAdapter = new ImageViewPagerAdapter(fm);
		// Assigned before setAdapter so the static reference exists before the adapter creates any
		// page.
		PicFragment.mContent = this;
		mViewPager.setPageTransformer(true, new DepthPageTransformer());
		mViewPager.setAdapter(mAdapter);
		// The indicator is bound at the starting position and the pager is then moved there too,
		// so both show the same page.
		mIndicator.setViewPager(mViewPager, position);
		mViewPager.setCurrentItem(position);
		initPage();
	}

	public void exitActivity() {
		/* 返回 */
		BaseApp.exitActivity(TAG);
	}

	private void initPage() {

	}

	/* 界面内点击监听全部移动到此方法内 */
	private void initListent() {

		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only the current page's url is downloaded, and only once per page per activity
				// instance.
				if (loadedMap.containsKey(position + "")) {
					ToastFactory.toast(UrlPicBrowser.this,
							R.string.image_loaded_alert, "info");
				} else {
					loadImage(imagelList.get(position).url);
				}
			}

		});

		rotateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Rotation applies only after the current page has an attacher that can zoom.
				if (mAttacher != null && mAttacher.canZoom()) {
					// Steps through 90, 180, 270 and 360; the tap after 360 goes back to 90, so
					// from 0 the sequence is 90, 180, 270, 360, 90.
					if (rotation < 360) {
						rotation = rotation + 90;
					} else {
						rotation = 90;
					}
					mAttacher.setPhotoViewRotation(rotation);
				}
			}
		});

		mIndicator.setOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// Tracking the selection here keeps save and rotate acting on the visible page,
				// and a new page starts unrotated.
				position = arg0;
				rotation = 0;
			}
		});
	}

	/**
	 * 用于获取指定方向下的屏幕宽度
	 * 
	 * @param config
	 */
	private void initDisplayWidth(Configuration config) {
		// Any orientation other than landscape or portrait leaves the previous width in place.
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			DISPLAY_WIDTH = ScreenUtil.getScreenHeight(this);
		} else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			DISPLAY_WIDTH = ScreenUtil.getScreenWidth(this);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.e(TAG, "-------onConfigurationChanged----config:" + newConfig);
		// Recomputed before the superclass call so the matrix listener compares against the new
		// width.
		this.initDisplayWidth(newConfig);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("position", position);
		outState.putSerializable("ImageInfoModelList", imagelList);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Consumes the back key-down by leaving through BaseApp rather than the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			backWithResult(RESULT_OK);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	private void backWithResult(int resultCode) {
		/* 按返回键的回调方法 */
		BaseApp.exitActivity(TAG);
	}

	class ImageViewPagerAdapter extends FragmentStatePagerAdapter {

		public ImageViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			// Stamps each model with its page index so loadSmallBitmap can tell whether it is
			// loading the current page.
			imagelList.get(arg0).index = arg0;
			Fragment fragement = null;
			int imageType = IMAGENOMAL;
			// imageType is fixed at IMAGENOMAL, so every page is a PicFragment.
			switch (imageType) {
			case IMAGEGIF:
				break;

			case IMAGENOMAL:
				fragement = PicFragment.newInstance(imagelList.get(arg0));
				break;

			default:
				break;
			}
			return fragement;
		}

		@Override
		public int getCount() {
			return imagelList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

	}

	class MatrixChangeListener implements PhotoViewAttacher.OnMatrixChangedListener {

		@Override
		public void onMatrixChanged(RectF rect) {
			// With DISPLAY_WIDTH 1080: left 0, right 1080 gives 2 (image fits); left 10, right
			// 2000 gives 1; left -500, right 900 gives -1; left -500, right 2000 gives 0.
			if ((rect.left >= 0.0f) && (rect.right <= DISPLAY_WIDTH)) {
				ViewPager.scrollDirection = 2;
			} else if (rect.left >= 0.0f) {
				ViewPager.scrollDirection = 1;
			} else if (rect.right <= DISPLAY_WIDTH) {
				ViewPager.scrollDirection = -1;
			} else {
				ViewPager.scrollDirection = 0;
			}
		}
	}

	/**
	 * 加载村子缩略图
	 * 
	 * @param imageInfo
	 * @param image
	 */
	public void loadSmallBitmap(ImageInfoModel imageInfo, ImageView image) {
		// The thumbnail url is the model url with a thumb path and a thumb suffix added.
		String curImg = "http://www.picserver.example/uploadfile/thumb/"
				+ imageInfo.url + "thumb";
		imageLoader.displayImage(curImg, image, coverOptions,
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// The attacher is refreshed after the thumbnail arrives so its matrix fits
						// the new drawable.
						if (UrlPicBrowser.mAttacher != null) {
							UrlPicBrowser.mAttacher.update();
						}
					}
				});
		// Only the current page gets a fresh attacher and the full image; the attacher must exist
		// first because loadBitmap uses it immediately.
		if (imageInfo.index == position) {
			mAttacher = new PhotoViewAttacher(image);
			loadBitmap(imageInfo, image);
		}
	}

	/**
	 * 加载原始图片
	 * 
	 * @param imageInfo
	 * @param image
	 */
	public void loadBitmap(ImageInfoModel imageInfo, ImageView image) {
		// Requires mAttacher to be set; loadSmallBitmap creates it just before this call.
		mAttacher.setOnMatrixChangeListener(new MatrixChangeListener());

		String bigImg = "http://www.picserver.example/uploadfile/original/"
				+ imageInfo.url;

		// The wheel stays visible until onLoadingComplete hides it.
		progressWheel.setVisibility(View.VISIBLE);
		imageLoader.displayImage(bigImg, image, picOptions,
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						progressWheel.setVisibility(View.GONE);
						// Tap-to-exit is attached only after the full image loads.
						mAttacher.update();
						mAttacher
								.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
									@Override
									public void onViewTap(View arg0, float arg1,
											float arg2) {
										exitActivity();
									}
								});
					}
				}, new ImageLoadingProgressListener() {

					@Override
					public void onProgressUpdate(String imageUri, View view,
							int current, int total) {
						Log.i(TAG, "----------ok------:" + current + " || "
								+ total);
						// A zero total would divide by zero, so progress is skipped; otherwise
						// bytes map to 0-360 degrees, e.g. 512 of 1024 gives 180.
						if (total != 0) {
							// 用 long 计算,防止大图时乘以360溢出
							progressWheel.setProgress((int) ((long) current * 360 / total));
							progressWheel
									.incrementProgress();

						}

					}
				});
	}

	/**
	 * 隐藏下载进度条及旋转按钮
	 */
	public void goneProgressWheel() {
		// The rotate button is hidden together with the wheel.
		progressWheel.setVisibility(View.GONE);
		rotateButton.setVisibility(View.GONE);
	}
}
