/*
 * Base for the app's screens on top of AActivity. After the inherited initUi, it re-finds the
 * title bar's left, right and center views as TextViews, attaches click listeners only to those
 * that exist, and ties resume and pause to an analytics agent. On resume it also resets the
 * HXSDKHelper notifier. The left button removes this screen from the application's manager by its
 * simple class name, and the right button is briefly disabled after each tap.
 */
package com.telbefen.app.act.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.telbefen.app.http.NewGsonRequest;
import com.telbefen.app.util.Log;
import com.easemob.applib.controller.HXSDKHelper;
import com.neighbor.app.R;
import com.umeng.analytics.MobclickAgent;
import com.zm.telbefen.AActivity;
import com.zm.telbefen.util.ALog;

public class MyActivity extends AActivity {

    public static String      TAG      = "MyActivity";

    public NewGsonRequest<?>  getDataResponse;

    /**
     * title左边按钮
     */
    protected TextView        navLeftBtn;
    /**
     * title右边按钮
     */
    protected TextView        navRightBtn;
    /**
     * title中间text
     */
    protected TextView        navTitleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void doBeforSetUI() {
    }

    /**
     * 重载initUi()
     */
    @Override
    public void initUi() {
        super.initUi();
        // 获取Title
        navLeftBtn = (TextView) findViewById(R.id.nav_left_btn);
        navRightBtn = (TextView) findViewById(R.id.nav_right_btn);
        navTitleTv = (TextView) findViewById(R.id.nav_title_tv);
    }

    @Override
    public void initListener() {

        super.initListener();
        // The null checks let layouts without a title bar, or without one of its buttons, use this
        // class.
        if (navLeftBtn != null) {
            navLeftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    leftBtnClick(v);
                }
            });
        }

        if (navRightBtn != null) {
            navRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightBtnClick(v);
                }
            });
        }
    }

    protected void onNetDisConnect() {

    }

    protected void onNetConnect() {
        /** 网络连接或者重连 */
        ALog.e(TAG, "网络连接");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        HXSDKHelper.getInstance().getNotifier().reset();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 防止重复点击
     */
    protected void rightBtnClick(final View v) {

        // The view stays unclickable for 300 ms through a Handler on the calling thread's looper,
        // which absorbs double taps. Subclasses that override this and want the same guard must
        // call super.
        v.setClickable(false);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                v.setClickable(true);

            }
        }, 300);

    }

    protected void leftBtnClick(View v) {
        Log.e(TAG, "----退出activity----" + getAApplication().getAppManager().size());
        // The size logged before and after the removal shows whether the entry keyed by the simple
        // class name was found.
        getAApplication().getAppManager().removeActivity(getClass().getSimpleName());
        Log.e(TAG, "----退出activity----" + getAApplication().getAppManager().size());
    }

}
