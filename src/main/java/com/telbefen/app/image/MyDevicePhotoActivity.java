/*
 * Shows every image in the device media store in a grid, newest first, and lets the user pick up
 * to choosableCount of them. loadPhotos fills photos once during initData. Each tap toggles an
 * entry in selectedList, refreshes the checkboxes and updates the counter on the right button. The
 * right button sends selectedList back as the "selectedList" extra with RESULT_OK. photoGv must be
 * bound before initListener and initData use it.
 */
package com.telbefen.app.image;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.telbefen.app.act.base.MyActivity;
import com.telbefen.app.model.ImageInfo;
import com.telbefen.app.util.ImageDisplayOptionFactory;
import com.telbefen.app.util.Log;
import com.telbefen.app.widget.ToastFactory;
import com.neighbor.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zm.telbefen.annotation.view.ViewInject;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 手机相册：从媒体库中最多选 "choosableCount" 张图片，完成时以 "selectedList"
 * （LinkedList&lt;ImageInfo&gt;）返回
 */
public class MyDevicePhotoActivity extends MyActivity {

	public static final String TAG = "MyDevicePhotoActivity";

	/**
	 * Bound from the layout through the ViewInject annotation.
	 */
	@ViewInject(id = R.id.mdp_photo_gv)
	GridView photoGv;

	/** 还可以选择的张数 */
	private int choosableCount;

	/** 媒体库中的全部图片，最新的在前 */
	private ArrayList<ImageInfo> photos = new ArrayList<ImageInfo>();
	/** 已选的图片，按选择顺序 */
	private LinkedList<ImageInfo> selectedList = new LinkedList<ImageInfo>();

	private PhotoAdapter mAdapter;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions picOptions = ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_THUMB_FINAL);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_device_photo_v);
	}

	@Override
	public void doGetBundleData() {
		super.doGetBundleData();
		// When the extra is missing this is 0, so no image can be selected and every tap shows the
		// limit toast.
		choosableCount = getIntent().getIntExtra("choosableCount", 0);
	}

	@Override
	public void initListener() {
		super.initListener();
		photoGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter maps grid positions one to one onto photos, so the position indexes
				// photos directly.
				ImageInfo info = photos.get(position);
				// ImageInfo does not override equals, so contains and remove compare by reference.
				// This works because selectedList holds the same objects that are in photos.
				if (selectedList.contains(info)) {
					selectedList.remove(info);
				} else if (selectedList.size() < choosableCount) {
					selectedList.add(info);
				} else {
					ToastFactory.toast(MyDevicePhotoActivity.this,
							getString(R.string.mdp_max_alert, choosableCount), "info");
				}
				// Redraws the grid so each checkbox shows the new selection.
				mAdapter.notifyDataSetChanged();
				updateRightBtn();
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		navTitleTv.setText(R.string.mdp_title);
		loadPhotos();
		mAdapter = new PhotoAdapter();
		photoGv.setAdapter(mAdapter);
		updateRightBtn();
	}

	/**
	 * 查询媒体库中的图片
	 */
	private void loadPhotos() {
		// The column order here must match getInt(0) for the id and getString(1) for the file
		// path.
		String[] proj = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				proj, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves photos empty, and the grid shows nothing.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ImageInfo info = new ImageInfo();
				info.setId(cursor.getInt(0));
				info.setData(cursor.getString(1));
				photos.add(info);
			}
			cursor.close();
		}
		Log.i(TAG, "相册图片数:" + photos.size());
	}

	private void updateRightBtn() {
		// Shows the count against the limit, for example 2 picked of 9 fills the string with 2 and
		// 9.
		navRightBtn.setText(getString(R.string.mdp_done, selectedList.size(), choosableCount));
	}

	@Override
	protected void rightBtnClick(View v) {
		super.rightBtnClick(v);
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		// This works because both LinkedList and ImageInfo are Serializable. The receiver gets
		// copies, not these objects.
		bundle.putSerializable("selectedList", selectedList);
		data.putExtras(bundle);
		setResult(RESULT_OK, data);
		getAApplication().getAppManager().removeActivity(TAG);
	}

	class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Grid cells are reused. The holder saves repeated findViewById calls, and every field
			// is set again below on each bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(MyDevicePhotoActivity.this).inflate(
						R.layout.my_device_photo_item, null);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.mdp_image_iv);
				holder.check = (CheckBox) convertView.findViewById(R.id.mdp_check_cb);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImageInfo info = photos.get(position);
			imageLoader.displayImage("file://" + info.getData(), holder.image, picOptions);
			// This must be set on every bind, or a reused cell would keep the previous image's
			// tick.
			holder.check.setChecked(selectedList.contains(info));
			return convertView;
		}
	}

	static class ViewHolder {
		ImageView image;
		CheckBox check;
	}
}
