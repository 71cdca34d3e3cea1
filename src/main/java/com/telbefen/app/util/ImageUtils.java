/*
 * Helpers for temporary image storage, for turning a picked image Uri into a file path, and for
 * shrinking and saving images. Both decoders first read only the bounds, then decode with a
 * power-of-two inSampleSize so large photos are never loaded at full size. createImageThumbnail
 * then scales the bitmap exactly and hands it to saveImageToSD, which writes it as JPEG.
 */
package com.telbefen.app.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理工具：临时目录、Uri 转路径、压缩和保存。
 */
public class ImageUtils {

	public static final String TAG = "ImageUtils";

	/** 缩小显示时的目标尺寸 */
	private static final int SMALL_WIDTH = 480;
	private static final int SMALL_HEIGHT = 800;

	/**
	 * 拍照、裁剪、压缩用的临时目录，以 "/" 结尾
	 */
	public static String getTmpImgPath() {
		return FileUtil.FILE_ROOT + "/tmp/";
	}

	/**
	 * file:// 形式的 Uri 直接取出文件路径；标准的 content:// Uri 返回 null，
	 * 由 getAbsoluteImagePath 从媒体库查询。
	 */
	public static String getAbsolutePathFromNoStandardUri(Uri mUri) {
		String filePath = null;
		if ("file".equals(mUri.getScheme())) {
			filePath = mUri.getPath();
		}
		return filePath;
	}

	/**
	 * 从媒体库查询 content:// Uri 对应的图片路径，查不到时返回空串
	 */
	public static String getAbsoluteImagePath(Activity context, Uri uri) {
		String imagePath = "";
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
		if (cursor != null) {
			// getColumnIndexOrThrow throws IllegalArgumentException if the provider has no DATA
			// column; an empty cursor leaves the empty string as the result.
			int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			if (cursor.moveToFirst()) {
				imagePath = cursor.getString(columnIndex);
			}
			cursor.close();
		}
		return imagePath;
	}

	/**
	 * 生成压缩图：长边缩到 squareSize 以内，按 quality 写成 JPEG
	 * 
	 * @param largeImagePath 原图路径
	 * @param thumbfilePath 压缩图路径
	 * @param squareSize 长边的最大像素
	 * @param quality 压缩质量 0-100
	 */
	public static void createImageThumbnail(Context context, String largeImagePath,
			String thumbfilePath, int squareSize, int quality) throws IOException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(largeImagePath, opts);
		// Bounds decoding fills outWidth and outHeight without allocating pixels; for an
		// unreadable file they stay -1, so the loop below does not run and the full decode returns
		// null.
		int longSide = Math.max(opts.outWidth, opts.outHeight);
		// 先按2的倍数采样，再精确缩放
		opts.inSampleSize = 1;
		// Doubles the sample size while the halved long side still reaches squareSize; for a long
		// side of 3000 and a squareSize of 1000, 1500 passes and 750 fails, so the sample size is
		// 2.
		while (longSide / (opts.inSampleSize * 2) >= squareSize) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(largeImagePath, opts);
		if (bitmap == null) {
			throw new IOException("图片无法解码:" + largeImagePath);
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Continuing the example, a 1500x1125 decode gets a scale of 1000/1500 and becomes
		// 1000x750; the original is recycled only after the scaled copy exists.
		if (Math.max(width, height) > squareSize) {
			float scale = (float) squareSize / Math.max(width, height);
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(width * scale),
					Math.round(height * scale), true);
			bitmap.recycle();
			bitmap = scaled;
		}
		saveImageToSD(context, thumbfilePath, bitmap, quality);
		bitmap.recycle();
	}

	/**
	 * 删除临时目录里的所有图片
	 */
	public static void cleanTmpImage() {
		File[] files = new File(getTmpImgPath()).listFiles();
		if (files != null) {
			for (File file : files) {
				// File.delete removes only files and empty directories, and its result is ignored,
				// so a non-empty subdirectory stays.
				file.delete();
			}
		}
	}

	/**
	 * 按屏幕大小采样读取图片，防止大图占用过多内存
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, SMALL_WIDTH, SMALL_HEIGHT);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		int inSampleSize = 1;
		// Both sides must still reach the target after halving: 1080x1920 against 480x800 gives
		// 540x960, which passes, then 270x480, which fails, so the result is 2.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * 把图片按 quality 写成 JPEG 文件，目录不存在时先创建
	 */
	public static void saveImageToSD(Context ctx, String filePath, Bitmap bitmap, int quality)
			throws IOException {
		File file = new File(filePath);
		// mkdirs returns false when the directory already exists, so its result is not checked.
		file.getParentFile().mkdirs();
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
		bos.flush();
		bos.close();
		Log.d(TAG, "保存图片:" + filePath);
	}
}
