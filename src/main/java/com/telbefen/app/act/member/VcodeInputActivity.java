/*
 * Screen for entering the SMS verification code for the mobile number passed in, which then
 * continues to registration or password reset depending on the "action" extra. The link text
 * resends the SMS through UserUtil.sendSms. The next button runs filter() and then doPost, which
 * posts uid, mobile and code for checking. On success it opens the next screen; on failure it
 * toasts the server message or a fallback. The msg and msgType fields carry the toast text and
 * type between the validation step and the callbacks.
 */
package com.telbefen.app.act.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telbefen.app.act.base.APubActivity;
import com.telbefen.app.http.AHttpParams;
import com.telbefen.app.http.NetCode;
import com.telbefen.app.http.NewGsonRequest;
import com.telbefen.app.model.JsonHolder;
import com.telbefen.app.model.MobileUser;
import com.telbefen.app.util.Log;
import com.telbefen.app.util.StringUtil;
import com.telbefen.app.util.UserUtil;
import com.telbefen.app.widget.ToastFactory;
import com.google.gson.reflect.TypeToken;
import com.neighbor.app.R;
import com.zm.telbefen.AHttp;
import com.zm.telbefen.http.Request;
import com.zm.telbefen.http.Response;
import com.zm.telbefen.http.VolleyError;

import java.util.HashMap;

public class VcodeInputActivity extends APubActivity implements View.OnClickListener {

	private EditText checkEt;
	private TextView linkTv;
	private Button nextBtn;

	/**
	 * msg is written by filter() for the empty-code toast and by each callback before it shows a
	 * toast.
	 */
	private String mobile, msg, msgType;
	public final static String TAG = VcodeInputActivity.class.getSimpleName();
	/**
	 * Defaults to 1 when the extra is missing. Any value other than 1 or 2 leaves the title unset
	 * and makes a successful check open nothing.
	 */
	private int action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_check_code_lv);
	}

	@Override
	public void doGetBundleData() {
		super.doGetBundleData();
		// action 1 = register, 2 = recover password
		action = getIntent().getIntExtra("action", 1);
		mobile = getIntent().getStringExtra("mobile");
	}

	@Override
	public void initUi() {
		super.initUi();
		navRightBtn.setVisibility(View.GONE);
		// The code input uses the view id phone_et.
		checkEt = (EditText) findViewById(R.id.phone_et);
		linkTv = (TextView) findViewById(R.id.check_code_link_tv);
		nextBtn = (Button) findViewById(R.id.next_btn);

	}
	
	@Override
	public void initListener() {
		super.initListener();
		linkTv.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		if (action == 1) {
			navTitleTv.setText("注册");
		} else if (action == 2) {
			navTitleTv.setText("找回密码");
		}

	}

	@Override
	public void doPost() {
		postDataPgb.setLoadText("正在验证");
		postDataPgb.show();

		HashMap<String, String> mParams = AHttpParams.getInstance();
		// The uid comes from the MobileUser singleton's id, turned into a string.
		mParams.put("uid", MobileUser.getInstance().id + "");
		mParams.put("mobile", mobile);
		Log.e(TAG, "----发送验证码---params:" + mParams);
		// The code is added after the log call, so the logged parameters do not include it.
		mParams.put("code", checkEt.getText().toString());

		NewGsonRequest<JsonHolder<String>> getDataResponse = new NewGsonRequest<JsonHolder<String>>(
				Request.Method.POST, "http://www.app-server.example/Api/User/CheckCode",
				new TypeToken<JsonHolder<String>>() {
				}, new Response.Listener<JsonHolder<String>>() {

					@Override
					public void onResponse(JsonHolder<String> response) {
						// The progress dialog is dismissed first, on both success and failure.
						postDataPgb.dismiss();
						if (null != response) {
							msg = response.msg;
						}
						// Only state NetCode.SUCCESS counts as a pass. Success opens the next
						// screen without a toast and leaves this activity in the back stack.
						if (null != response
								&& response.state == NetCode.SUCCESS) {
							msgType = "success";
							if (action == 1) {
								Intent intent = new Intent(
										VcodeInputActivity.this,
										Register.class);
								intent.putExtra("mobile", mobile);
								startActivity(intent);
							} else if (action == 2) {
								Intent intent = new Intent(
										VcodeInputActivity.this,
										NewPwdInputActivity.class);
								intent.putExtra("mobile", mobile);
								startActivity(intent);
							}

						} else {
							msgType = "failed";
							if (StringUtil.empty(msg)) {
								msg = "发送失败";
							}
							ToastFactory.toast(VcodeInputActivity.this, msg,
									msgType);
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error always shows the same fixed message.
						postDataPgb.dismiss();
						msgType = "failed";
						msg = "请求失败";
						ToastFactory.toast(VcodeInputActivity.this, msg,
								msgType);
					}
				}, mParams);
		getDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getDataResponse);

	}

	@Override
	public boolean filter() {
		boolean valide = true;
		// TextUtils.isEmpty catches only zero-length input, so a code made only of spaces passes.
		if (TextUtils.isEmpty(checkEt.getText())) {
			valide = false;
			msg = "验证码不能为空";
		}
		return valide;
	}

	@Override
	public void onClick(View v) {
		if (v == linkTv) {
			postDataPgb.setLoadText("正在发送");
			postDataPgb.show();
			// Resends the code to the same mobile number and toasts the result, using the server's
			// msg when present and a fixed text otherwise.
			UserUtil.sendSms(mobile, new Response.Listener<JsonHolder<String>>() {

				@Override
				public void onResponse(JsonHolder<String> response) {
					postDataPgb.dismiss();
					if (null != response) {
						msg = response.msg;
					}
					if (null != response
							&& response.state == NetCode.SUCCESS) {
						msgType = "success";
						if (StringUtil.empty(msg)) {
							msg = "发送成功";
						}
					} else {
						msgType = "failed";
						if (StringUtil.empty(msg)) {
							msg = "发送失败";
						}
					}
					ToastFactory.toast(VcodeInputActivity.this, msg, msgType);
				}

			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					postDataPgb.dismiss();
					msgType = "failed";
					msg = "请求失败";
					ToastFactory.toast(VcodeInputActivity.this, msg, msgType);
				}
			});

		} else if (v == nextBtn) {
			if (filter()) {
				doPost();
			} else {
				// A failed filter() shows the message it set, with type "error".
				ToastFactory.toast(this, msg, "error");
			}
		}
	}
}
