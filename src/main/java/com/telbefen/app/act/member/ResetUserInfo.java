/*
 * Lets the user pick male or female in a radio group and hands the choice back through
 * ModifyUserInfoHelper. initUi preselects a button from the current MobileUser sex string. The
 * checked-change listener turns the picked button into a code: 1 for male and 2 for female. When
 * that code differs from the stored one, updateUserInfo writes it into the shared person info,
 * raises the isChange flag and closes the screen, so a new selection both saves and exits.
 */
package com.telbefen.app.act.member;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telbefen.app.act.base.APubActivity;
import com.telbefen.app.act.base.BaseApp;
import com.telbefen.app.model.MobileUser;
import com.telbefen.app.util.Log;
import com.telbefen.app.util.ModifyUserInfoHelper;
import com.neighbor.app.R;
import com.zm.telbefen.annotation.view.ViewInject;

public class ResetUserInfo extends APubActivity {
    public static final String TAG = "ResetUserInfo";
    LinearLayout bodyV;
    View headV;
    LinearLayout sexV;
    RadioButton malRb;
    RadioButton femalRb;
    @ViewInject(id = R.id.rusv_sex_rg)
    RadioGroup sexRadioGroup;
    /**
     * Sex code set by the listener: 1 for the male button, 2 for the female one, and 1 for any
     * other checked id.
     */
    private int selectIndex;
    private MobileUser mobileUser = MobileUser.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_user_sex_v);
    }

    @Override
    public void initUi() {
        super.initUi();
        bodyV = (LinearLayout) findViewById(R.id.body_v);
        headV = findViewById(R.id.head_v);
        sexV = (LinearLayout) findViewById(R.id.rusv_sex_v);
        malRb = (RadioButton) findViewById(R.id.rusv_male_rb);
        femalRb = (RadioButton) findViewById(R.id.rusv_femal_rb);

        navTitleTv.setText("性别");
        // There is no confirm button, because the listener saves as soon as a different button is
        // checked.
        navRightBtn.setVisibility(View.GONE);

        // The stored sex is a string. "0" and "2" check female, while "1" and any other number
        // check male. A non-numeric or null string makes Integer.valueOf throw
        // NumberFormatException, which is caught, so no button is checked here.
        try {
            switch (Integer.valueOf(mobileUser.sex)) {
                case 0:
                    sexRadioGroup.check(R.id.rusv_femal_rb);
                    break;
                case 1:
                    sexRadioGroup.check(R.id.rusv_male_rb);
                    break;
                case 2:
                    sexRadioGroup.check(R.id.rusv_femal_rb);
                    break;
                default:
                    sexRadioGroup.check(R.id.rusv_male_rb);
                    break;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        sexRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.rusv_male_rb:
                                selectIndex = 1;
                                break;
                            case R.id.rusv_femal_rb:
                                selectIndex = 2;
                                break;

                            default:
                                selectIndex = 1;
                                break;
                        }

                        Log.i(TAG, "setOnCheckedChangeListener=" + selectIndex);
                        // With code 1 the update runs only if the stored string is not "1", so
                        // re-selecting the current sex leaves the screen open.
                        if (selectIndex == 1) {
                            if (!(selectIndex + "").equals(mobileUser.sex)) {
                                updateUserInfo();
                                Log.i(TAG, "selectIndex" + 1 + mobileUser.sex);
                            }


                        }

                        // The listener never sets 0, so this branch runs for code 2. The test then
                        // reduces to the stored string not being "2"; for example, a stored "0"
                        // still saves 2.
                        if (selectIndex == 0 || selectIndex == 2) {

                            if (!(selectIndex + "").equals(mobileUser.sex) || !"2".equals(mobileUser.sex)) {
                                updateUserInfo();
                                Log.i(TAG, "selectIndex" + 0 + mobileUser.sex);
                            }

                        }

                    }
                });
    }

    /**
     * Stores the code as a string in the shared person info and sets
     * ModifyUserInfoHelper.isChange. It then closes this activity both with finish() and through
     * BaseApp.exitActivity under this TAG.
     */
    private void updateUserInfo() {
        // 0 is stored as female (2)
        int sex = selectIndex == 0 ? 2 : selectIndex;

        ModifyUserInfoHelper.getPersonInfo().sex = sex + "";
        ModifyUserInfoHelper.isChange = true;
        finish();
        BaseApp.exitActivity(TAG);
    }

    /**
     * Saving happens in the listener, so there is nothing to post, and filter always reports
     * false.
     */
    @Override
    public void doPost() {

    }

    @Override
    public boolean filter() {
        return false;
    }

}
