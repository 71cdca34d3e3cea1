/*
 * Makes a timestamped file path under the temporary image folder and opens the system camera to
 * write a photo there.
 */
package com.telbefen.app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 调用系统相机拍照
 */
public class CameraUtil {

	/** 拍照的 requestCode，与其他页面的相机请求码一致 */
	public static final int REQUEST_CODE_CAMERA = 1;

	/**
	 * 生成一个新的照片文件路径（临时图片目录下，按时间戳命名）
	 */
	public static String getFileName() {
		// Produces the temporary image path followed by "camera_", the timestamp from MyTime and
		// ".jpg".
		return ImageUtils.getTmpImgPath() + "camera_" + MyTime.getTimStamp() + ".jpg";
	}

	/**
	 * 启动相机，照片写到 fileName，结果以 REQUEST_CODE_CAMERA 返回给 activity
	 */
	public static void startCamera(Activity activity, String fileName) {
		File file = new File(fileName);
		// This makes sure the folder exists before the camera app tries to write into it.
		file.getParentFile().mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the photo is saved to this file, so the caller reads it from the
		// path it passed in.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}
}
