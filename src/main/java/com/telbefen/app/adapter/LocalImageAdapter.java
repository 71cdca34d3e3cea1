/*
 * Backs a photo-picking grid in which each ImageInfo with a local path is shown as a thumbnail,
 * and a trailing entry with id 0 acts as an add tile. Tapping that tile opens the camera, the
 * device album, or a dialog offering both, as checkType selects. Tapping a photo drops the tile
 * and sends the list to the removal screen, which answers the hosting Activity with a result.
 * choosableCount is only recomputed in setChoosableCount, so it stays stale after the list changes
 * until that method is called.
 */
package com.telbefen.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.telbefen.app.image.MyDevicePhotoActivity;
import com.telbefen.app.image.MyPicRemoveActivity;
import com.telbefen.app.model.ImageInfo;
import com.telbefen.app.util.CameraUtil;
import com.telbefen.app.util.ImageDisplayOptionFactory;
import com.telbefen.app.util.Log;
import com.telbefen.app.util.StringUtil;
import com.neighbor.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;

/**
 * 图片选择的adapter
 */
public class LocalImageAdapter extends ArrayAdapter<ImageInfo>{

	/**
	 * Request code under which the hosting Activity gets the removal screen's result; album
	 * results come back under 0 instead.
	 */
	public static final int REQUEST_REMOVE = 4;
	
	public static final String TAG = "LocalImageAdapter";
	public Uri photoUri;
	/** 拿照片*/
	public static final int CAMERA_CHECK = 111;
	
	/** 相册*/
	public static final int ALBUM_CHECK = 112;
	
	/** 相机和相册都显示*/
	public static final int ALL_CHECK = 113;
	
	/**图片来源的选择方式*/
	private int checkType = ALL_CHECK;
	
	/**
	 * Static, so the limit passed to the most recently built adapter holds for every instance.
	 */
	public static int MAX_IMGSIZE;
	
	/**剩余可供选择的照片张数*/
	public int choosableCount = 9;

	private Activity mContext;
	private int resourceId;
	
	private ViewHolder itemHolder;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions picOptions = ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_THUMB_FINAL);
	private LinkedList<ImageInfo> imageList;
	/**
	 * Starts choosableCount at the full limit. An empty list is seeded with the add tile so the
	 * grid is never blank, while a non-empty list is taken as it is, with no tile appended.
	 */
	public LocalImageAdapter(Context context, int resource, 
			LinkedList<ImageInfo> objects, int picCount) {
		super(context, resource, objects);
		MAX_IMGSIZE = picCount;
		choosableCount = MAX_IMGSIZE;
		this.resourceId = resource;
		this.imageList = objects;
		imageAdd = new ImageInfo();
		// Throws ClassCastException unless the context is an Activity, which the
		// startActivityForResult calls below need.
		mContext = (Activity)context;
		if(objects.size() ==0 )
			objects.add(imageAdd);
	}

	public void setCheckType(int checkType) {
		this.checkType = checkType;
	}

	public ImageInfo imageAdd;
	/** 图片名称*/
	public static String imageTitle = null;
	/** 图片路径名称*/
	public static String imgFileName = null;
	/** 图片路径名称*/
	public String camerPath = null;

	static class ViewHolder {
		ImageView image;
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not reused.
		final View view = LayoutInflater.from(mContext).inflate(resourceId,
				null);
		ImageView image = (ImageView) view.findViewById(R.id.image);
		final ImageInfo imageInfo = imageList.get(position);
		if (imageInfo != null && !StringUtil.empty(imageInfo.getData())) {
			imageLoader.displayImage("file://" + imageInfo.getData(), image,
					picOptions);
		} else {
			image.setImageResource(R.drawable.question_image_bg);
		}
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a last entry with id 0 counts as the add tile; a photo in the last slot has
				// a non-zero id and takes the else branch.
				if (position == imageList.size() - 1 && imageInfo.getId() == 0) {
					switch (LocalImageAdapter.this.checkType) {
					case CAMERA_CHECK:
						startActionCamera();
						break;
					case ALBUM_CHECK:
						startImagePick();
						break;
					case ALL_CHECK:
						selectPicDilog();
						break;
					default:
						break;
					}
				} else {
					// The tile is removed from the shared list before the list is sent, so the
					// removal screen sees photos only. The adapter's list stays without the tile
					// until something adds it back.
					if (imageList.size() > 0
							&& imageList.getLast().getId() == 0)
						imageList.removeLast();
					Intent intent = new Intent(mContext,
							MyPicRemoveActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("position", position);
					bundle.putSerializable("selectedList", imageList);
					intent.putExtras(bundle);
					mContext.startActivityForResult(intent, REQUEST_REMOVE);
				}
			}
		});
		return view;
	}
	

	/**
	 * 选取图片路径弹框
	 */
	private void selectPicDilog(){
		final CharSequence[] items = {"相机拍摄", "手机相册"};
	    AlertDialog dlg = new AlertDialog.Builder(mContext)
	    .setTitle("选取")
	    .setItems(items, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int item) {
	            //这里item是根据选择的方式             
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
	    dlg.show(); 
	}
	
	/***
	 * 跳转到文件夹选择
	 */
	private void startImagePick() {
		Log.e(TAG, "choosableCount:"+choosableCount);
		Intent intent = new Intent(mContext, MyDevicePhotoActivity.class);
		intent.putExtra("choosableCount", choosableCount);
		// The picker is told how many more photos may be selected, and its result reaches the
		// Activity under request code 0.
		mContext.startActivityForResult(intent, 0);
	}

	/**
	 * 启动camera
	 */
	@SuppressLint("SimpleDateFormat")
	private void startActionCamera() {
		// Stored in the static imgFileName so the name stays readable after the camera returns.
		imgFileName = CameraUtil.getFileName();
		Log.e(TAG, "照片文件bb"+imgFileName);
		CameraUtil.startCamera((Activity)getContext(),imgFileName);
	}

	/**
	 * Without a trailing tile, 9 with 4 photos gives 9 - 4 + 0 = 5.
	 */
	public void setChoosableCount() {
		// The add tile, when it is still the last item, is not a photo. For example, MAX_IMGSIZE 9
		// with 3 photos plus the tile gives 9 - 3 = 6.
		int tile = !imageList.isEmpty() && imageList.getLast().getId() == 0 ? 1 : 0;
		this.choosableCount = MAX_IMGSIZE - getCount() + tile;
	}
	public int getChoosableCount() {
		return this.choosableCount;
	}

}
