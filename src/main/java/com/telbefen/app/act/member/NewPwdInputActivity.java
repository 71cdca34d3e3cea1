/*
 * Handles the last step of password recovery. It takes the mobile number handed over by the
 * previous screen and collects a new password twice. When the checks in filter pass, it posts both
 * values. On success it opens the login screen and asks BaseApp to exit this screen and the two
 * earlier recovery screens. Every failure path ends in a toast.
 */
package com.telbefen.app.act.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telbefen.app.act.base.APubActivity;
import com.telbefen.app.act.base.BaseApp;
import com.telbefen.app.http.AHttpParams;
import com.telbefen.app.http.NetCode;
import com.telbefen.app.http.NewGsonRequest;
import com.telbefen.app.model.JsonHolder;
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
 * 设置密码页面
 *
 */
public class NewPwdInputActivity extends APubActivity {
    /**
     * Key that BaseApp.exitActivity uses to find and close this screen once the reset succeeds.
     */
    public static final String TAG = NewPwdInputActivity.class
            .getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUi looks up its views in this layout, so it relies on the layout already being set.
        setContentView(R.layout.user_new_pass_v);
    }

    private EditText newPassEt, confirmPassEt;

    private Button submitBtn;

    @Override
    public void initUi() {
        super.initUi();
        navTitleTv.setText("找回密码");
        // This screen has no action for the right navigation button, so it is hidden.
        navRightBtn.setVisibility(View.GONE);

        newPassEt = (EditText) findViewById(R.id.new_pass_et);
        confirmPassEt = (EditText) findViewById(R.id.confirm_pass_et);
        submitBtn = (Button) findViewById(R.id.submit_btn);
    }

    private String mobile;

    @Override
    public void doGetBundleData() {
        super.doGetBundleData();
        // The number arrives in the caller's "mobile" extra. If the extra is missing, the field
        // stays null and is still put into the request parameters.
        mobile = getIntent().getStringExtra("mobile");
        if (StringUtil.empty(mobile)) {

        }

    }

    @Override
    public void initListener() {
        super.initListener();

        submitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is sent unless filter returns true; filter shows its own error toast, so
                // no message is shown here.
                if (filter()) {
                    doPost();
                }

            }
        });
    }

    private String msg;

    @Override
    public void doPost() {
        postDataPgb.setLoadText("正在提交");
        postDataPgb.show();

        HashMap<String, String> params = AHttpParams.getInstance();
        params.put("mobile", mobile);
        // The password is trimmed, so the value sent has the same length that filter checked.
        params.put("password", newPassEt.getText().toString().trim());

        getDataResponse = new NewGsonRequest<JsonHolder<String>>(Request.Method.POST,
                "https://www.app-server.example/Api/User/forgetPassword", new TypeToken<JsonHolder<String>>() {
        }, new Response.Listener<JsonHolder<String>>() {

            @Override
            public void onResponse(JsonHolder<String> response) {
                postDataPgb.dismiss();
                // Success needs a non-null response whose state equals NetCode.SUCCESS. Any other
                // state, or a null body, goes to the failure branch.
                if (response != null && response.state == NetCode.SUCCESS) {
                    // Login is started first, then the three screens of the recovery flow are
                    // exited by their TAGs.
                    Intent it = new Intent(NewPwdInputActivity.this, Login.class);
                    startActivity(it);

                    BaseApp.exitActivity(NewPwdInputActivity.TAG);
                    BaseApp.exitActivity(VcodeInputActivity.TAG);
                    BaseApp.exitActivity(PhoneCheckActivity.TAG);

                    ToastFactory.toast(NewPwdInputActivity.this, "修改成功",
                            "success");

                } else {
                    String s = "修改失败";
                    // A non-empty server message replaces the default failure text.
                    if (response != null && !StringUtil.empty(response.msg)) {
                        s = response.msg;
                    }
                    ToastFactory
                            .toast(NewPwdInputActivity.this, s, "failed");
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The progress dialog is dismissed on network or parse errors as well, so the
                // screen is not left behind it.
                postDataPgb.dismiss();

                ToastFactory.toast(NewPwdInputActivity.this, "数据异常",
                        "failed");
            }
        }, params);
        // Caching is turned off so that each submit reaches the server.
        getDataResponse.setShouldCache(false);
        AHttp.getRequestQueue().add(getDataResponse);

    }

    @Override
    public boolean filter() {
        // flag stays false unless every check passes, and only the first failing check shows a
        // toast.
        boolean flag = false;

        if (TextUtils.isEmpty(newPassEt.getText())) {
            ToastFactory
                    .toast(NewPwdInputActivity.this, R.string
                            .login_pwd_null_tag, "error");
        }

        else {
            String password = newPassEt.getText().toString().trim();
            int length = password.length();
            // The trimmed length must be between 6 and 16 inclusive. For example, "  abc12  "
            // trims to 5 characters and is rejected, while "abcdef" (6) passes.
            if ((length < 6) || (length > 16)) {
                ToastFactory.toast(NewPwdInputActivity.this,
                        R.string.reg_pwd_length_tag, "error");
            }

            else {
                // Both entries are trimmed before they are compared, so a difference in
                // surrounding spaces does not count, but letter case does.
                if (!password.equals(confirmPassEt.getText().toString()
                        .trim())) {
                    ToastFactory.toast(NewPwdInputActivity.this,
                            "两次输入的密码不一致", "error");
                } else {
                    flag = true;
                }

            }

        }

        return flag;
    }

}
