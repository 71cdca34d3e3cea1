/*
 * Edits the user name held in the shared PersonInfoBean from ModifyUserInfoHelper. initData fills
 * the field with the current name and keeps the nav right button disabled until the text differs
 * from it. Tapping that button runs doPost, which saves only if filter accepts the trimmed name.
 * filter stores the accepted text in uName, and doPost copies it into the bean before raising
 * isChange and leaving the screen.
 */
package com.telbefen.app.act.member;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.telbefen.app.act.base.APubActivity;
import com.telbefen.app.act.base.BaseApp;
import com.telbefen.app.model.PersonInfoBean;
import com.telbefen.app.util.ModifyUserInfoHelper;
import com.telbefen.app.util.StringUtil;
import com.telbefen.app.util.ViewUtils;
import com.telbefen.app.widget.ToastFactory;
import com.neighbor.app.R;

public class ResetUserName extends APubActivity {

    public static final String TAG = ResetUserName.class.getSimpleName();
    EditText uNameEt;
    private PersonInfoBean myPersonInfoBean = ModifyUserInfoHelper.getPersonInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_user_v);
    }

    @Override
    public void initUi() {
        super.initUi();
        uNameEt = (EditText) findViewById(R.id.ruv_user_name_et);
    }

    @Override
    public void initData() {
        super.initData();
        navTitleTv.setText("用户名");

        // The text is set before the watcher is attached, so filling in the old name does not run
        // the watcher; the button is disabled explicitly instead.
        if (myPersonInfoBean != null) {
            uNameEt.setText(myPersonInfoBean.userName);
        }

        ViewUtils.setNavRightBtnUnable(navRightBtn);
        uNameEt.addTextChangedListener(watcher);
        ViewUtils.putCursorAfterLastSymbol(uNameEt);
    }

    @Override
    public void doPost() {
        // filter has to run first, because it is what fills uName with the trimmed text.
        if (filter()) {
            ModifyUserInfoHelper.isChange = true;
            myPersonInfoBean.userName = uName;
            BaseApp.exitActivity(TAG);
        }

    }

    @Override
    public boolean filter() {
        // Checks run in this order: empty field, then trimmed length outside 4 to 20 as measured
        // by StringUtil.strLength, then equality with the stored name. Each failure shows a toast
        // and returns false.
        boolean flag = false;
        if (TextUtils.isEmpty(uNameEt.getText())) {
            ToastFactory.toast(this, "用户名不能为空", "error");
        } else {
            // isEmpty ran on the untrimmed text, so a field holding only spaces reaches here and
            // is trimmed before it is measured.
            uName = uNameEt.getText().toString().trim();

            int peNameLen = StringUtil.strLength(uName);

            if (peNameLen < 4 || peNameLen > 20) {
                ToastFactory.toast(this, R.string.reg_uname_length_tag, "error");
            } else if (myPersonInfoBean.userName.equals(uName)) {
                ToastFactory.toast(this, "用户名与原用户名相同无需保存", "error");
            } else {
                flag = true;
            }

        }
        return flag;
    }

    /**
     * Trimmed name accepted by the last passing filter call, read by doPost.
     */
    private String uName;

    TextWatcher watcher = new TextWatcher() {

        // Compares the raw, untrimmed text with the stored name. Adding a trailing space therefore
        // enables the button, even though filter would trim it back to the same name and reject
        // it.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (myPersonInfoBean.userName.equals(uNameEt.getText().toString())) {
                ViewUtils.setNavRightBtnUnable(navRightBtn);
            } else {
                ViewUtils.setNavRightBtnAble(navRightBtn);
            }

        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };

    @Override
    protected void rightBtnClick(View v) {
        doPost();
    }
}
