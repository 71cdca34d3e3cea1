/*
 * Activity that reads an image path from its intent, decodes a reduced bitmap on a worker thread,
 * shows it, lets the user rotate it in 90-degree steps, and on confirm saves it under a temporary
 * directory and returns the saved path as its result. The bitmap field is shared: the worker
 * thread fills it, the rotate buttons replace it, and the save step writes it. Until decoding
 * finishes, rotate and save do nothing.
 */
package com.telbefen.app.image;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.telbefen.app.act.base.BaseApp;
import com.telbefen.app.act.base.MyActivity;
import com.telbefen.app.util.FileUtil;
import com.telbefen.app.util.ImageUtils;
import com.telbefen.app.util.Log;
import com.telbefen.app.widget.ToastFactory;
import com.neighbor.app.R;
import com.zm.telbefen.annotation.view.ViewInject;

import java.io.File;
import java.io.IOException;

public class ImageEdit extends MyActivity {

	public static final String TAG = "ImageEdit";

	@ViewInject(id = R.id.icv_progress)
	ProgressBar loadingPba;
	@ViewInject(id = R.id.icv_img_iv)
	ImageView mImageIv;

	/**
	 * The injected click attribute routes both rotate arrows to btnClick.
	 */
	@ViewInject(id = R.id.icv_left_iv, click = "btnClick")
	ImageView mLeftRotateBtn;
	@ViewInject(id = R.id.icv_right_iv, click = "btnClick")
	ImageView mRightRotateBtn;

	private String mImagePath;
	/**
	 * Output file path, built on the worker thread as the temp directory path followed by "cops_"
	 * and the source file name.
	 */
	private String theThumbnail;

	private Bitmap mBitmap;

	private boolean isVisibile = true;

	public static final int CAMERA_CROP_DATA = 2501;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_crop_v);
	}

	@Override
	public void doGetBundleData() {
		super.doGetBundleData();

		// Read under "PATH" here, while the saved file is returned under lowercase "path"; it must
		// be set before initData starts the decode thread.
		mImagePath = getIntent().getStringExtra("PATH");
	}

	@Override
	public void initData() {
		super.initData();

		navTitleTv.setText("调整方向");
		compressImageThread();
	}

	@Override
	protected void leftBtnClick(View v) {
		super.leftBtnClick(v);

		// 退出当前界面动画
		overridePendingTransition(0, R.anim.roll_down);
	}

	@Override
	protected void rightBtnClick(View v) {
		super.rightBtnClick(v);
		saveCurBitmap();
	}

	/**
	 * 按钮点击事件处理
	 */
	@Override
	public void btnClick(View v) {

		if (v == mLeftRotateBtn) {
			rotateImg(-90);
		} else if (v == mRightRotateBtn) {
			rotateImg(90);
		}
	}

	/**
	 * 压缩图片的线程
	 */
	@SuppressLint("HandlerLeak")
	private void compressImageThread() {

		// The no-argument Handler binds to the looper of the calling thread, so the image view is
		// updated there rather than on the worker thread.
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				if (msg.what == 1 && msg.obj != null) {
					loadingPba.setVisibility(View.GONE);

					mImageIv.setImageBitmap((Bitmap) msg.obj);

					mImageIv.setVisibility(View.VISIBLE);

				}

			}
		};

		// 启动线程
		new Thread() {

			@Override
			public void run() {

				String largeFileName = FileUtil.getFileName(mImagePath);

				String savePath = ImageUtils.getTmpImgPath();

				File savedir = new File(savePath);

				if (!savedir.exists()) {
					savedir.mkdirs();
				}

				// No separator is inserted, so with a source named a.jpg the output is the temp
				// path directly followed by cops_a.jpg.
				String thumbFileName = "cops_" + largeFileName;

				theThumbnail = savePath + thumbFileName;

				try {

					Log.e(TAG, "---------compress image------");
					mBitmap = ImageUtils.getSmallBitmap(mImagePath);
					Log.e(TAG, "-----------after compress is :" + theThumbnail);

				} catch (Exception e) {
					// 解码线程没有 Looper，提示放到 UI 线程
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ToastFactory.toast(ImageEdit.this, "图片保存失败",
									"failed");
						}
					});
					e.printStackTrace();

				}

				// If decoding threw, mBitmap stays null and no message is sent, so the progress
				// bar stays shown.
				if (mBitmap != null) {

					Message msg = new Message();

					msg.what = 1;
					msg.obj = mBitmap;

					handler.sendMessage(msg);

				}

			}

		}.start();

	}

	private void saveCurBitmap() {

		// 图片尚未加载完成时不保存
		if (mBitmap == null) {
			return;
		}

		try {
			// Quality 60 is passed to the save helper; the result intent reuses the launching
			// intent with the path added.
			ImageUtils.saveImageToSD(this, theThumbnail, mBitmap, 60);
			Log.e(TAG, "--------保存图片成功------");

			Intent it = getIntent();
			it.putExtra("path", theThumbnail);
			setResult(RESULT_OK, it);

			BaseApp.exitActivity(TAG);
			// 退出当前界面动画
			overridePendingTransition(0, R.anim.roll_down);
		} catch (IOException e) {
			ToastFactory.toast(this, "图片保存失败", "failed");
			Log.e(TAG, "-------压缩图片失败------");
		}

	}

	private void rotateImg(int degrees) {

		// 图片尚未加载完成时忽略旋转
		if (mBitmap == null) {
			return;
		}

		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);

		// Each rotation builds a new bitmap from the current one with filtering on; a 400x300
		// image rotated 90 degrees becomes 300x400.
		mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
				mBitmap.getHeight(), matrix, true);

		mImageIv.setImageBitmap(mBitmap);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

			BaseApp.exitActivity(TAG);
			// 退出当前界面动画
			overridePendingTransition(0, R.anim.roll_down);

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
