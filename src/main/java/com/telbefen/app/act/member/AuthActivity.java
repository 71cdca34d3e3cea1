/*
 * Lets a member submit an identity-verification photo. The submit button offers camera or gallery,
 * and either result passes through the system crop activity as a square image. That image is
 * compressed to a temporary file and uploaded through ImageHelper, which reports back on mHandler.
 * On success the returned image URL is posted to the auth endpoint, and a successful reply marks
 * the cached MobileUser as authenticated and returns to MyPersonInfo. The temp paths for the
 * original, cropped and compressed images are fields shared by the capture, crop and result steps,
 * and they are saved across activity recreation so a camera round trip can still find them.
 */
package com.telbefen.app.act.member;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.telbefen.app.act.base.APubActivity;
import com.telbefen.app.act.base.BaseApp;
import com.telbefen.app.http.AHttpParams;
import com.telbefen.app.http.NetCode;
import com.telbefen.app.http.NewGsonRequest;
import com.telbefen.app.image.ImageHelper;
import com.telbefen.app.model.ImageInfoModel;
import com.telbefen.app.model.JsonHolder;
import com.telbefen.app.model.MobileUser;
import com.telbefen.app.util.FileUtil;
import com.telbefen.app.util.ImageUtils;
import com.telbefen.app.util.Log;
import com.telbefen.app.util.MyTime;
import com.telbefen.app.util.StringUtil;
import com.telbefen.app.util.UserUtil;
import com.telbefen.app.widget.ToastFactory;
import com.google.gson.reflect.TypeToken;
import com.neighbor.app.R;
import com.zm.telbefen.AHttp;
import com.zm.telbefen.http.Request;
import com.zm.telbefen.http.Response;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class AuthActivity extends APubActivity implements View.OnClickListener {

	public static final int LOAD_OVER = 103;
	public static final String TAG = AuthActivity.class.getSimpleName();

	private Button doUploadBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.set_auth_v);
	}

	@Override
	public void initUi() {
		super.initUi();
		doUploadBtn = (Button) findViewById(R.id.submit_btn);
	}

	@Override
	public void initListener() {
		super.initListener();
		doUploadBtn.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		navTitleTv.setText("身份认证");
		navRightBtn.setVisibility(View.GONE);

	}

	/**
	 * Always passes, so doPost never skips its request.
	 */
	@Override
	public boolean filter() {

		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			selectPicDilog();
			break;

		default:
			break;
		}
	}

	/**
	 * Index 0 of items starts the camera and index 1 the gallery picker; the switch below depends
	 * on this order.
	 */
	private void selectPicDilog() {
		final CharSequence[] items = { "相机拍摄", "手机相册" };

		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("选取").setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
					startActionCamera();
					break;
				case 1:
					startImagePick();
					break;

				default:
					break;
				}
			}
		}).create();
		dialog.show();

	}

	/**
	 * onActivityResult uses these request codes to tell which step of the capture, crop and upload
	 * chain has returned.
	 */
	private static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 0x02;
	private static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 0x01;
	private static final int REQUEST_CODE_GETIMAGE_BYCROP = 0x00;

	private void startImagePick() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_CODE_GETIMAGE_BYSDCARD);
	}

	/**
	 * The camera writes its photo to the Uri from getCameraTempFile rather than into the result
	 * Intent, which is why the camera result step reads orignUri instead of data; if storage is
	 * not mounted, that Uri is null.
	 */
	private void startActionCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraTempFile());
		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA);
	}

	/**
	 * Location of the camera photo, set by getCameraTempFile and rebuilt in onRestoreInstanceState
	 * because the activity may be recreated while the camera is open.
	 */
	private File orignFile;
	private Uri orignUri;
	String orignPath;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.e(TAG, "--------onSaveI------相机重建activity---------！！！！！！----------");

		// Only non-empty paths are stored, so on restore any step not yet reached keeps its field
		// default.
		if (!StringUtil.empty(orignPath)) {
			outState.putString("orign_img_path", orignPath);
		}
		if (!StringUtil.empty(cropPath)) {
			outState.putString("crop_img_path", cropPath);
		}
		if (!StringUtil.empty(compressPath)) {
			outState.putString("compress_img_path", compressPath);
		}

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Log.e(TAG, "-------onRestore-------相机重建activity---------！！！！！！----------");
		String imgPath = savedInstanceState.getString("orign_img_path");
		if (!StringUtil.empty(imgPath)) {
			orignPath = imgPath;
			// Only the path is saved, so the Uri that the camera result step passes to the crop is
			// rebuilt from it here.
			orignUri = Uri.fromFile(new File(imgPath));
		}
		String tmpCropPath = savedInstanceState.getString("crop_img_path");
		if (!StringUtil.empty(tmpCropPath)) {
			cropPath = tmpCropPath;
		}
		String tmpCompPath = savedInstanceState.getString("compress_img_path");
		if (!StringUtil.empty(tmpCompPath)) {
			compressPath = tmpCompPath;
		}
	}

	/**
	 * Builds a timestamped camera_*.jpg path in the temp image folder, creating the folder if
	 * needed, and records it in orignPath, orignFile and orignUri. The local variable shadows the
	 * field, so when storage is not mounted null is returned and the fields keep their old values.
	 */
	private Uri getCameraTempFile() {
		Uri orignUri = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(ImageUtils.getTmpImgPath());
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
			String tempFileName = "camera_" + MyTime.getTimStamp() + ".jpg";
			orignPath = ImageUtils.getTmpImgPath() + tempFileName;
			orignFile = new File(orignPath);
			orignUri = Uri.fromFile(orignFile);
			this.orignUri = orignUri;
		} else {
			ToastFactory.toast(this, "无法保存上传的图片，请检查SD卡是否挂载", "info");
		}
		return orignUri;
	}

	String cropPath;
	private Uri cropUri;
	File cropFile;

	/**
	 * Requests a 1:1 crop scaled to 300x300 pixels and written to the file from getUploadTempFile;
	 * the result returns as REQUEST_CODE_GETIMAGE_BYCROP.
	 */
	private void startActionCrop(Uri data) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getUploadTempFile(data));
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP);
	}

	/**
	 * Names the crop file crop_<time> with the extension FileUtil.getFileFormat finds in the
	 * source path, falling back to jpg when it finds none; the path is kept in cropPath for the
	 * compression step.
	 */
	private Uri getUploadTempFile(Uri uri) {
		Uri cropUri = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(ImageUtils.getTmpImgPath());
			if (!savedir.exists()) {
				savedir.mkdirs();
			}

			// A non-standard Uri yields a path directly; an empty result falls back to resolving
			// the Uri through getAbsoluteImagePath with this activity.
			String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(uri);

			// 如果是标准Uri
			if (StringUtil.empty(thePath)) {
				thePath = ImageUtils.getAbsoluteImagePath(this, uri);
			}
			String ext = FileUtil.getFileFormat(thePath);
			ext = StringUtil.empty(ext) ? "jpg" : ext;
			String cropFileName = "crop_" + MyTime.getCurTime() + "." + ext;

			cropPath = ImageUtils.getTmpImgPath() + cropFileName;
			cropFile = new File(cropPath);
			cropUri = Uri.fromFile(cropFile);
			this.cropUri = cropUri;
		} else {
			ToastFactory.toast(this, "无法保存上传的图片，请检查SD卡是否挂载", "info");
		}
		return cropUri;
	}

	String compressPath;
	private File afterCropCompressFile;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled or failed results are ignored entirely, and super.onActivityResult also runs
		// only on RESULT_OK.
		if (resultCode == RESULT_OK) { // 此处的 RESULT_OK 是系统自定义得一个常量
			switch (requestCode) {
			case REQUEST_CODE_GETIMAGE_BYCAMERA:
				try {
					// Crops the file the camera wrote; an exception is only printed, so the flow
					// stops with no message to the user.
					startActionCrop(orignUri);// 拍照后裁剪
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REQUEST_CODE_GETIMAGE_BYCROP:

				// Compresses the crop into a new compress_*.jpg. The upload starts only if that
				// file exists afterwards, so an empty cropPath or an IOException ends the flow
				// without a message.
				String compressName = "compress_" + MyTime.getCurTime() + ".jpg";
				compressPath = ImageUtils.getTmpImgPath() + compressName;
				afterCropCompressFile = new File(compressPath);
				try {
					if (!StringUtil.empty(cropPath)) {
						ImageUtils.createImageThumbnail(this, cropPath, compressPath, 720, 80);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (afterCropCompressFile != null && afterCropCompressFile.exists()) {
					postDataPgb.setLoadText("正在上传图片");
					postDataPgb.show();
					uploadImage();
				}

				break;
			case REQUEST_CODE_GETIMAGE_BYSDCARD:
				// Gallery results are resolved to a file path and wrapped again as a file Uri for
				// the crop; a failure in any step shows a read-failure toast, and a null Intent
				// returns before the super call.
				if (data != null) {
					try {
						Uri thisUri = data.getData(); // 获得图片的uri
						String theLarge = "";

						String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(thisUri);

						// 如果是标准Uri
						if (StringUtil.empty(thePath)) {
							theLarge = ImageUtils.getAbsoluteImagePath(this, thisUri);
						} else {
							theLarge = thePath;
						}
						// 后面对图片进行对应的操作
						Uri newUri = Uri.fromFile(new File(theLarge));
						startActionCrop(newUri);
					} catch (Exception e) {
						ToastFactory.toast(this, "读取图片失败", "failed");
						e.printStackTrace();
					}

				} else {
					return;
				}
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Upload result whose url doPost sends; it is set by the UPLOAD_SUCCESS message before doPost
	 * runs.
	 */
	private ImageInfoModel headImg;

	/**
	 * On success with a non-empty url, the progress dialog stays open and doPost takes over. The
	 * temp images are cleaned after every success message, whether or not the url is usable. Both
	 * failure codes close the progress dialog.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ImageHelper.UPLOAD_SUCCESS:
				postDataPgb.setLoadText("正在保存");
				headImg = (ImageInfoModel) msg.obj;
				Log.i(TAG, headImg.toString());
				if (!StringUtil.empty(headImg.url)) {
					doPost();
				} else {
					ToastFactory.toast(AuthActivity.this, "图片上传失败,请重新上传", "info");
					postDataPgb.dismiss();
				}
				ImageUtils.cleanTmpImage();
				break;
			case ImageHelper.UPLOAD_FAILED:
				ToastFactory.toast(AuthActivity.this, "图片上传失败,请重新上传", "info");
				postDataPgb.dismiss();
				break;
			case ImageHelper.UPLOAD_FAILED_RESPONSE:
				postDataPgb.dismiss();
				ImageHelper.uploadFailedTag();
				Log.e(TAG, "上传失败返回值：" + msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};

	private void uploadImage() {
		if (afterCropCompressFile != null && afterCropCompressFile.exists()) {
			// ImageHelper reports the outcome of this upload to mHandler.
			ImageHelper.uploadImage(this, afterCropCompressFile, mHandler, 0, 4);
		}
	}

	@Override
	public void doPost() {
		// Sends the uploaded image url as pic in a POST on the shared request queue with caching
		// off, so each submission reaches the server; the reply goes to responseListener or
		// errorListener.
		if (filter()) {
			postDataPgb.show();
			HashMap<String, String> params = AHttpParams.getInstance();
			params.put("pic", headImg.url);
			Log.d(TAG, " 申请提交参数:" + params.toString());
			getDataResponse = new NewGsonRequest<JsonHolder<String>>(Request.Method.POST, "http://www.service.example/Api/Auth/Add", new TypeToken<JsonHolder<String>>() {
			}, responseListener(), errorListener, params);
			getDataResponse.setShouldCache(false);
			AHttp.getRequestQueue().add(getDataResponse);

		}
	}

	/**
	 * On success, sets auth to 1 on the MobileUser singleton and persists it, then shows a
	 * non-cancelable dialog whose only button closes MyPersonInfo and this screen and opens
	 * MyPersonInfo again. An empty server message falls back to a default text, both here and in
	 * the failure toast.
	 */
	private Response.Listener<JsonHolder<String>> responseListener() {
		return new Response.Listener<JsonHolder<String>>() {
			@Override
			public void onResponse(JsonHolder<String> response) {
				postDataPgb.dismiss();
				Log.i(TAG, "---user--response:" + response);
				if (response.state == NetCode.SUCCESS) {
					MobileUser.getInstance().auth = 1;
					UserUtil.saveUserData(MobileUser.getInstance());

					String s = StringUtil.emptyAll(response.msg) ? "保存成功" : response.msg;
					AlertDialog.Builder builder = new AlertDialog.Builder(AuthActivity.this);
					builder.setMessage(s).setTitle("上传成功").setNegativeButton("知道了", new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							BaseApp.exitActivity(MyPersonInfo.TAG);
							BaseApp.exitActivity(AuthActivity.TAG);
							startActivity(new Intent(AuthActivity.this, MyPersonInfo.class));
						}
					});
					Dialog dialog = builder.create();
					dialog.setCancelable(false);
					dialog.show();
				} else {
					String s = StringUtil.emptyAll(response.msg) ? "保存失败" : response.msg;
					ToastFactory.toast(AuthActivity.this, s, "failed", false);
				}
			}
		};
	}
}
