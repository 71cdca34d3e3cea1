/*
 * Edits the building, unit and room of the PersonInfoBean held by ModifyUserInfoHelper. The save
 * button is enabled only while filter sees a difference. Saving writes the values back, rebuilds
 * the home text, sets ModifyUserInfoHelper.isChange and closes the screen, with no request sent
 * from here.
 */
package com.telbefen.app.act.member;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.telbefen.app.act.base.APubActivity;
import com.telbefen.app.act.base.BaseApp;
import com.telbefen.app.model.PersonInfoBean;
import com.telbefen.app.util.ModifyUserInfoHelper;
import com.telbefen.app.util.StringUtil;
import com.telbefen.app.util.ViewUtils;
import com.neighbor.app.R;

public class ResetFloorAdrress extends APubActivity {
	public static final String TAG = ResetFloorAdrress.class.getSimpleName();
	private String uName;
	private PersonInfoBean myPersonInfo;
	private EditText floorEt;
	private EditText unitEt;
	private EditText roomNumEt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_floor_v);
	}
	
	@Override
	public void initUi() {
		super.initUi();
		floorEt = (EditText) findViewById(R.id.address_floor_et);
		unitEt = (EditText) findViewById(R.id.address_unit_et);
		roomNumEt = (EditText) findViewById(R.id.address_room_et);
	}
	
	@Override
	public void initData() {
		super.initData();
		navTitleTv.setText("修改楼层");
		// Starts disabled because the fields are about to be filled with the stored values.
		ViewUtils.setNavRightBtnUnable(navRightBtn);
		myPersonInfo = ModifyUserInfoHelper.getPersonInfo();
		floorEt.setText(myPersonInfo.building + "");
		unitEt.setText(myPersonInfo.unit + "");
		roomNumEt.setText(myPersonInfo.doorplate + "");
		// The watcher is attached after setText, so filling the fields does not re-enable the
		// button.
		floorEt.addTextChangedListener(watcher);
		unitEt.addTextChangedListener(watcher);
		roomNumEt.addTextChangedListener(watcher);
	}
	
	@Override
	protected void rightBtnClick(View v) {
		doPost();
	}

	@Override
	public void doPost() {
		if (filter()) {
			ModifyUserInfoHelper.isChange = true;
			myPersonInfo.building = valueOf(floorEt, myPersonInfo.building);
			myPersonInfo.unit = valueOf(unitEt, myPersonInfo.unit);
			myPersonInfo.doorplate = valueOf(roomNumEt, myPersonInfo.doorplate);
			// Example: building 3, unit 2 and doorplate 401 give "3号楼2单元401室".
			myPersonInfo.home = myPersonInfo.building + "号楼" + myPersonInfo.unit + "单元" + myPersonInfo.doorplate + "室";
			BaseApp.exitActivity(TAG);
		}
	}

	@Override
	public boolean filter() {
		// 楼层、单元、房号都未修改时返回false
		boolean result = true;
		String building = floorEt.getText().toString();
		if (StringUtil.empty(building) || (myPersonInfo.building + "").equals(building)) {
			String unit = unitEt.getText().toString();
			if (StringUtil.empty(unit) || (myPersonInfo.unit + "").equals(unit)) {
				String room = roomNumEt.getText().toString();
				if (StringUtil.empty(room) || (myPersonInfo.doorplate + "").equals(room)) {
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * 空着的一项和 filter 一样算作未修改，保留原值
	 */
	private static int valueOf(EditText et, int old) {
		// Parses the trimmed text with Integer.valueOf; a blank field keeps the old number.
		String s = et.getText().toString().trim();
		return StringUtil.empty(s) ? old : Integer.valueOf(s);
	}

	/**
	 * 有修改时才恢复保存按钮
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Runs on every edit of any of the three fields.
			if (filter()) {
				ViewUtils.setNavRightBtnAble(navRightBtn);
			} else {
				ViewUtils.setNavRightBtnUnable(navRightBtn);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};


}
