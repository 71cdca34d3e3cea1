/*
 * Builds thumbnail URLs, uploads an image file as a multipart POST, and saves a remote image into
 * the app's image folder. uploadImage builds the whole request body in memory with
 * buildMultipartBody, queues a request through AHttp, and reports the outcome to the caller's
 * Handler with one of three message codes. downloadImage checks for an existing file of the same
 * name, loads the bitmap through the shared ImageLoader, and writes it as PNG or JPEG depending on
 * the file extension. Users are told the result by toasts.
 */
package com.telbefen.app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import com.telbefen.app.http.AHttpParams;
import com.telbefen.app.http.NetCode;
import com.telbefen.app.http.NewGsonRequest;
import com.telbefen.app.model.ImageInfoModel;
import com.telbefen.app.model.JsonHolder;
import com.telbefen.app.util.FileUtil;
import com.telbefen.app.util.ImageDisplayOptionFactory;
import com.telbefen.app.util.Log;
import com.telbefen.app.widget.ToastFactory;
import com.google.gson.reflect.TypeToken;
import com.neighbor.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zm.telbefen.AHttp;
import com.zm.telbefen.http.Request;
import com.zm.telbefen.http.Response;
import com.zm.telbefen.http.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片地址、上传和保存
 */
public class ImageHelper {

	public static final String TAG = "ImageHelper";

	/** 上传成功，obj 为 ImageInfoModel */
	public static final int UPLOAD_SUCCESS = 2049;
	/** 网络错误，上传失败 */
	public static final int UPLOAD_FAILED = 2050;
	/** 服务器拒绝，obj 为服务器的返回值 */
	public static final int UPLOAD_FAILED_RESPONSE = 2052;

	private static final String PIC_HOST = "http://www.picserver.example/uploadfile/";
	private static final String UPLOAD_URL = "http://www.app-server.example/Api/Upload/Image";

	/**
	 * 缩略图地址
	 */
	public static String getThumbImageUrl(String file) {
		// Puts "thumb/" before the name and the literal "thumb" after it, so "a.jpg" becomes
		// PIC_HOST + "thumb/a.jpgthumb".
		return PIC_HOST + "thumb/" + file + "thumb";
	}

	/**
	 * 头像缩略图地址
	 */
	public static String getCompereHeadThumb(String file) {
		return getThumbImageUrl(file);
	}

	/**
	 * 以 multipart 表单上传图片，结果发给 handler：
	 * 2049 + ImageInfoModel（index 为传入的 index），2052 + 服务器返回值，2050 网络错误
	 * 
	 * @param index 图片在调用方列表中的位置
	 * @param type 图片类别，随表单一起提交
	 */
	public static void uploadImage(Context context, File file, final Handler handler,
			final int index, int type) {
		// The timestamp makes each boundary unlikely to appear inside the file bytes. The same
		// final string is used in both the body and getBodyContentType, and the parts can only be
		// split if the two match.
		final String boundary = "----telbefen" + System.currentTimeMillis();
		// Every entry in this map, together with "type", becomes its own text part ahead of the
		// file part.
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("type", type + "");
		final byte[] body;
		try {
			// The body is built before any request exists. A read error therefore reaches the
			// handler as UPLOAD_FAILED at once, and nothing is queued.
			body = buildMultipartBody(boundary, params, file);
		} catch (IOException e) {
			Log.e(TAG, "读取图片失败:" + e.getMessage());
			handler.sendEmptyMessage(UPLOAD_FAILED);
			return;
		}

		NewGsonRequest<JsonHolder<ImageInfoModel>> request = new NewGsonRequest<JsonHolder<ImageInfoModel>>(
				Request.Method.POST, UPLOAD_URL, new TypeToken<JsonHolder<ImageInfoModel>>() {
				}, new Response.Listener<JsonHolder<ImageInfoModel>>() {

					@Override
					public void onResponse(JsonHolder<ImageInfoModel> response) {
						Log.i(TAG, "上传返回:" + response);
						if (response.state == NetCode.SUCCESS) {
							ImageInfoModel info = response.data;
							// The caller's index is written back into the parsed model so the
							// receiver can match the result to the right slot when several uploads
							// are running.
							info.index = index;
							handler.obtainMessage(UPLOAD_SUCCESS, info).sendToTarget();
						} else {
							// The whole JsonHolder goes out as obj, so the receiver can read state
							// and msg.
							handler.obtainMessage(UPLOAD_FAILED_RESPONSE, response).sendToTarget();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, "上传失败:" + error);
						handler.sendEmptyMessage(UPLOAD_FAILED);
					}
				}) {

			@Override
			public String getBodyContentType() {
				// The server needs this boundary to split the body back into fields and the file.
				return "multipart/form-data; boundary=" + boundary;
			}

			@Override
			public byte[] getBody() {
				return body;
			}
		};
		// With caching off, the response to each upload comes from the network.
		request.setShouldCache(false);
		AHttp.getRequestQueue().add(request);
	}

	/**
	 * 表单：先写文字字段，再写文件字段 "file"
	 */
	private static byte[] buildMultipartBody(String boundary, Map<String, String> params,
			File file) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Each text field becomes "--boundary", a Content-Disposition line, a blank line, then the
		// value and CRLF. HashMap gives no fixed field order.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			bos.write(("--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
					+ entry.getValue() + "\r\n").getBytes("UTF-8"));
		}
		// The MIME type is guessed from the extension only, for example "a.png" gives image/png.
		// When the guess fails, the part is sent as application/octet-stream.
		String mime = URLConnection.guessContentTypeFromName(file.getName());
		bos.write(("--" + boundary + "\r\n"
				+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
				+ "Content-Type: " + (mime != null ? mime : "application/octet-stream") + "\r\n\r\n")
				.getBytes("UTF-8"));
		InputStream in = new FileInputStream(file);
		// The file is copied in 4 KB chunks, but the whole body ends up in memory because
		// toByteArray returns it as one array.
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		in.close();
		// The leading CRLF ends the file data. "--boundary--" closes the form.
		bos.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		return bos.toByteArray();
	}

	/**
	 * 服务器拒绝上传时记一笔日志
	 */
	public static void uploadFailedTag() {
		Log.e(TAG, "图片上传被服务器拒绝");
	}

	/**
	 * 下载图片并保存到 FileUtil.FILE_SAVE_IMG，已保存过的图片只提示
	 */
	public static void downloadImg(final Context context, String url) {
		// The local name is the last segment of the URL. Two URLs that end in the same name map to
		// one file, and the second one is reported as already saved.
		final File file = new File(FileUtil.FILE_SAVE_IMG, FileUtil.getFileName(url));
		if (file.exists()) {
			ToastFactory.toast(context, R.string.image_loaded_alert, "info");
			return;
		}
		ImageLoader.getInstance().loadImage(url, ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_PRO_IMG),
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// The format follows the extension, ignoring case. "x.PNG" is written as
						// PNG, while "x.jpg", "x.webp" or a name with no extension is written as
						// JPEG.
						Bitmap.CompressFormat format = "png".equalsIgnoreCase(FileUtil
								.getFileFormat(file.getName())) ? Bitmap.CompressFormat.PNG
								: Bitmap.CompressFormat.JPEG;
						try {
							// This creates the images folder on the first save.
							file.getParentFile().mkdirs();
							FileOutputStream fos = new FileOutputStream(file);
							loadedImage.compress(format, 100, fos);
							fos.flush();
							fos.close();
							ToastFactory.toast(context,
									context.getString(R.string.image_saved, file.getParent()), "success");
						} catch (IOException e) {
							Log.e(TAG, "保存图片失败:" + e.getMessage());
							// 删掉写了一半的文件，下次还能再保存
							file.delete();
							ToastFactory.toast(context, R.string.image_save_failed, "error");
						}
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						// A failed load leaves no file behind, so a later attempt can try again.
						ToastFactory.toast(context, R.string.image_save_failed, "error");
					}
				});
	}
}
