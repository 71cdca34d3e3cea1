/*
 * Renders the activity's decor view into an ARGB_8888 bitmap and saves it as a full-quality PNG
 * under FileUtil.FILE_MY_SNAPSHOT, overwriting the same file name on each call.
 */
package com.telbefen.app.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截屏工具
 */
public class ScreenCapUtil {

	public static final String TAG = "ScreenCapUtil";

	/**
	 * 把当前界面画到图片上，保存为 FileUtil.FILE_MY_SNAPSHOT/telbefen__screen.png
	 */
	public static void GetandSaveCurrentImage(Activity activity) {
		View decorView = activity.getWindow().getDecorView();
		// The decor view must already be laid out: Bitmap.createBitmap throws
		// IllegalArgumentException for a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(),
				Bitmap.Config.ARGB_8888);
		decorView.draw(new Canvas(bitmap));

		File dir = new File(FileUtil.FILE_MY_SNAPSHOT);
		dir.mkdirs();
		try {
			FileOutputStream fos = new FileOutputStream(new File(dir, "telbefen__screen.png"));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			Log.e(TAG, "截图保存失败:" + e.getMessage());
		}
		bitmap.recycle();
	}
}
