/*
 * Shows the saved screenshot from a fixed file in the snapshot folder and shares it as image/png
 * through the system chooser from the right button.
 */
package com.telbefen.app.image;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.telbefen.app.act.base.MyActivity;
import com.telbefen.app.util.FileUtil;
import com.neighbor.app.R;
import com.zm.telbefen.annotation.view.ViewInject;

import java.io.File;

/**
 * 显示刚保存的截图，右上角分享
 */
public class ScreenCapEditActivity extends MyActivity {

	public static final String TAG = "ScreenCapEditActivity";

	@ViewInject(id = R.id.sce_img_iv)
	ImageView screenIv;

	private File screenFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_cap_edit_v);
	}

	@Override
	public void initData() {
		super.initData();
		navTitleTv.setText(R.string.ic_cut);
		screenFile = new File(FileUtil.FILE_MY_SNAPSHOT + "/telbefen__screen.png");
		// 截图每次都覆盖同一个文件，直接解码，不走图片缓存
		screenIv.setImageBitmap(BitmapFactory.decodeFile(screenFile.getAbsolutePath()));
	}

	@Override
	protected void rightBtnClick(View v) {
		super.rightBtnClick(v);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(screenFile));
		startActivity(Intent.createChooser(intent, getString(R.string.dialogTitle)));
	}
}
