/*
 * Edits the personal signature. The original text comes from the "signatureContent" extra, and a
 * counter shows 48 minus the current length. The save button is enabled whenever the raw text
 * differs from the original. Saving runs filter, writes the trimmed text into the PersonInfoBean
 * held by ModifyUserInfoHelper, sets its isChange flag and closes the screen. A Handler maps
 * ModifyUserInfoHelper's failure and success codes to toasts.
 */
package com.telbefen.app.act.member;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbefen.app.act.base.APubActivity;
import com.telbefen.app.act.base.BaseApp;
import com.telbefen.app.model.PersonInfoBean;
import com.telbefen.app.util.ModifyUserInfoHelper;
import com.telbefen.app.util.StringUtil;
import com.telbefen.app.util.ViewUtils;
import com.telbefen.app.widget.ToastFactory;
import com.neighbor.app.R;

/**
 * 功能：修改个人个性签名页面
 */
public class ResetSignature extends APubActivity {
	/**
	 * Base of the counter: a 10-character text shows 38, and going past 48 shows a negative count.
	 */
	private static final int TOTAL_CHARS = 48; 
	public static final String TAG = ResetSignature.class.getSimpleName();
	LinearLayout bodyV;
	View headV;
	EditText uSignatureEt;
	TextView chars;
	
	/**
	 * Filled when the activity object is built, so it holds the bean that ModifyUserInfoHelper
	 * returns at that moment.
	 */
	private PersonInfoBean myPersonInfoBean = ModifyUserInfoHelper.getPersonInfo();
	private String signature;
	private boolean isVisibile = true;
	/**
	 * Filled by filter with the trimmed text; doUpdateUserInfo relies on filter running first.
	 */
	private String uSignature;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_signature_v);
	}
	
	@Override
	public void initUi() {
		super.initUi();
		bodyV = (LinearLayout) findViewById(R.id.body_v);
		headV = findViewById(R.id.head_v);
		uSignatureEt = (EditText) findViewById(R.id.ruv_user_name_et);
		chars = (TextView) findViewById(R.id.input_hint_tv);
	}
	
	@Override
	public void initData() {
		super.initData();
		navTitleTv.setText("个性签名");
		signature = getIntent().getStringExtra("signatureContent");
		uSignatureEt.setText(signature);
		ViewUtils.setNavRightBtnUnable(navRightBtn);
		// Attached after setText, so the initial fill neither enables the button nor updates the
		// counter.
		uSignatureEt.addTextChangedListener(watcher);
		ViewUtils.putCursorAfterLastSymbol(uSignatureEt);
		chars.setText("最多输入" + (TOTAL_CHARS - uSignatureEt.getText().length()) + "字");
	}
	
	public void doUpdateUserInfo() {
		if (filter()) {
			ModifyUserInfoHelper.isChange = true;
			// Only the shared bean changes here; no request is sent from this method.
			myPersonInfoBean.signature = uSignature;
			finish();
			BaseApp.exitActivity(TAG);
		}
	}
	
	@Override
	protected void rightBtnClick(View v) {
		doUpdateUserInfo();
		
	}
	
	@Override
	public void doPost() {
	}

	@Override
	public boolean filter() {
		boolean result = false;
		uSignature = uSignatureEt.getText().toString().trim();
		// The limit is measured by StringUtil.strLength against 96, not by the 48 used for the
		// counter.
		if(StringUtil.strLength(uSignature)> 96){
			ToastFactory.toast(this, R.string.reg_signature_length_tag, "error");
			postDataPgb.dismiss();
		}else if(signature.equals(uSignature)){
			ToastFactory.toast(this, R.string.reg_signature_content_tag, "error");
			postDataPgb.dismiss();
		}else{
			result = true;
		}
		return result;
	}
	
	
	TextWatcher watcher = new TextWatcher() {
	
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Compares the raw text, so changes made only of spaces still enable saving.
			if(signature.equals(uSignatureEt.getText().toString())){
				ViewUtils.setNavRightBtnUnable(navRightBtn);
			}else{
				ViewUtils.setNavRightBtnAble(navRightBtn);
			}
			chars.setText("最多输入" + (TOTAL_CHARS - s.length()) + "字");
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			
		}
	
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
	
			switch (msg.what) {
			// On failure the message object must be a String; it is shown as an error toast.
			case ModifyUserInfoHelper.MODIFY_INFO_FAILED: {
				postDataPgb.dismiss();
				String errorInfo = (String) msg.obj;
				ToastFactory.toast(ResetSignature.this, errorInfo, "error");
				break;
			}
			case ModifyUserInfoHelper.MODIFY_INFO_SUCCESS:
				postDataPgb.dismiss();
				ToastFactory.toast(ResetSignature.this, "修改成功", "info");
				// On success the screen is closed through BaseApp after the info toast.
				BaseApp.exitActivity(TAG);
				break;	
			default:
				break;
			}
		};
	};

}
