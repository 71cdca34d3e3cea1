/*
 * Handles the phone-number step shared by registration and password recovery, chosen by the
 * "action" extra: 1 (the default) for registration, 2 for recovery. A click runs filter and, if it
 * passes, doPost. doPost sends the number to the endpoint picked by getVcodeUrl. On success it
 * opens VcodeInputActivity with the number and the same action. The msg and msgType fields are
 * shared by filter, the click handler and both response callbacks, and they carry the text and
 * style of the next toast.
 */
package com.telbefen.app.act.member;

import android.content.Intent;
import android.os.Bundle;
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
import com.telbefen.app.widget.ToastFactory;
import com.google.gson.reflect.TypeToken;
import com.neighbor.app.R;
import com.zm.telbefen.AHttp;
import com.zm.telbefen.http.Request;
import com.zm.telbefen.http.Response;
import com.zm.telbefen.http.VolleyError;

import java.util.HashMap;

/***
 * 注册-手机验证
 */
public class PhoneCheckActivity extends APubActivity {

    /**
     * NewPwdInputActivity passes this key to BaseApp.exitActivity to close this screen after a
     * successful reset.
     */
    public static final String TAG = PhoneCheckActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_use_phone_lv);
    }

    private EditText phoneEt;// 手机号

    private TextView phoneHintTv;

    private Button nextBtn;// 下一步操作按钮

    private int action;

    @Override
    public void doGetBundleData() {
        super.doGetBundleData();
        // When the extra is absent, the screen behaves as registration.
        action = getIntent().getIntExtra("action", 1);
    }

    @Override
    public void initUi() {
        super.initUi();
        phoneEt = (EditText) findViewById(R.id.phone_et);
        phoneHintTv = (TextView) findViewById(R.id.edit_hint_tv);
        nextBtn = (Button) findViewById(R.id.next_btn);

    }

    @Override
    public void initData() {
        super.initData();
        navRightBtn.setVisibility(View.GONE);

        // For any action other than 1 or 2, the title is left unset and the hint stays visible.
        if (action == 1) {
            navTitleTv.setText("注册");
            phoneHintTv.setVisibility(View.GONE);
        } else if (action == 2) {
            navTitleTv.setText("找回密码");
        }
    }

    @Override
    public void initListener() {
        super.initListener();

        nextBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (filter()) {
                    doPost();
                } else {
                    // On failure, filter has just stored the reason in msg, and that text is shown
                    // here.
                    ToastFactory.toast(PhoneCheckActivity.this, msg, "error");
                }

            }
        });

    }

    /**
     * Action 1 posts to the mobile-check endpoint and action 2 to the send-code endpoint. Any
     * other action yields an empty string, which is still passed to the request.
     */
    private String getVcodeUrl() {
        String url = "";
        if (action == 1) {
            url = "https://www.app-server.example/Api/User/CheckMobile";
        } else if (action == 2) {
            url = "https://www.app-server.example/Api/User/SendCode";
        }
        return url;
    }

    /**
     * msgType selects the toast style: "success", "failed" or "error".
     */
    private String msg, msgType;

    @Override
    public void doPost() {
        postDataPgb.setLoadText("正在发送");
        postDataPgb.show();

        // The number is not trimmed, the same as in filter, so spaces count toward the 11
        // characters.
        String mobile = phoneEt.getText().toString();
        HashMap<String, String> mParams = AHttpParams.getInstance();
        // The current user's id from the MobileUser singleton is turned into a string and sent in
        // both flows.
        mParams.put("uid", "" + MobileUser.getInstance().id + "");
        mParams.put("mobile", mobile);
        Log.e(TAG, "----发送验证码---params:" + mParams);
        NewGsonRequest<JsonHolder<String>> getDataResponse = new NewGsonRequest<JsonHolder<String>>(
                Request.Method.POST, getVcodeUrl(),
                new TypeToken<JsonHolder<String>>() {
                }, new Response.Listener<JsonHolder<String>>() {

            @Override
            public void onResponse(JsonHolder<String> response) {
                postDataPgb.dismiss();

                if (response != null) {
                    // The server's message becomes the toast text whenever a response is present,
                    // on success as well as on failure.
                    msg = response.msg;
                }
                if (response != null && response.state == NetCode.SUCCESS) {
                    msgType = "success";
                    // A default success text is used when the server sent no message.
                    if (StringUtil.empty(msg)) {
                        msg = "发送成功";
                    }
                    Intent intent = new Intent(PhoneCheckActivity.this,
                            VcodeInputActivity.class);

                    // The number is read again from the field when the response arrives, rather
                    // than reused from the request.
                    intent.putExtra("mobile", phoneEt.getText().toString());
                    // The action is forwarded so the next screen continues the same flow.
                    intent.putExtra("action", action);

                    startActivity(intent);

                } else {
                    msgType = "failed";
                    if (StringUtil.empty(msg)) {
                        msg = "发送失败";
                    }
                }

                // One toast covers both branches and is shown after the next screen has been
                // started.
                ToastFactory.toast(PhoneCheckActivity.this, msg, msgType);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                postDataPgb.dismiss();
                msgType = "failed";
                msg = "请求失败";
                ToastFactory.toast(PhoneCheckActivity.this, msg, msgType);
            }
        }, mParams);

        // Caching is off, so every click sends a fresh request.
        getDataResponse.setShouldCache(false);
        AHttp.getRequestQueue().add(getDataResponse);
    }

    @Override
    public boolean filter() {

        if (StringUtil.emptyAll(phoneEt.getText().toString())) {
            msg = "手机号不能为空";
            return false;
        } else if (!(phoneEt.getText().toString().length() == 11)) {
            msg = "手机号码格式不正确";
            return false;
        } else {
            return true;
        }
    }
}
