/*
 * Base screen class that routes every setContentView overload through one fixed hook sequence:
 * doBeforSetView, the real layout call, then doAfterSetView. doAfterSetView runs doGetBundleData,
 * doBeforSetUI, initUi, initListener and initData in that order. initUi looks up the three title
 * views, and initListener then wires them to leftBtnClick and rightBtnClick, so the listeners
 * depend on initUi having run first. initData registers the screen with the application's manager
 * under its simple class name, and both the left title button and the back key remove that entry
 * again.
 */
package com.telbefen.app.act.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbefen.app.http.NewGsonRequest;
import com.telbefen.app.util.Log;
import com.neighbor.app.R;
import com.zm.telbefen.AApplication;
import com.zm.telbefen.http.Response;
import com.zm.telbefen.http.VolleyError;
import com.zm.telbefen.util.ALog;

public class AAFragment extends FragmentActivity {

    public static String    TAG = "AActivity";

    public NewGsonRequest<?>    getDataResponse;

    /**
     * title左边按钮
     */
    protected View          navLeftBtn;
    /**
     * title右边按钮
     */
    protected View          navRightBtn;
    /**
     * title中间text
     */
    protected View          navTitleTv;

    /**
     * Shared request error callback that only logs, so a subclass that must reset its UI on
     * failure needs its own listener.
     */
    public Response.ErrorListener    errorListener   = new Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    ALog.e(TAG, "---------------error--------------");
                                                }
                                            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // All three overloads wrap the super call the same way, so whichever one a subclass uses,
        // the hooks run around inflation and the views already exist when doAfterSetView looks
        // them up.
        doBeforSetView();
        super.setContentView(layoutResID);
        doAfterSetView();

    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        doBeforSetView();
        super.setContentView(view, params);
        doAfterSetView();

    }

    @Override
    public void setContentView(View view) {
        doBeforSetView();
        super.setContentView(view);
        doAfterSetView();
    }

    public void doBeforSetView() {
    }

    /**
     * Each step may use what the earlier ones set up, and initListener uses the views found by
     * initUi, so reordering these calls breaks the wiring.
     */
    public void doAfterSetView() {
        doGetBundleData();
        doBeforSetUI();
        initUi();
        initListener();
        initData();
    }

    public void doBeforSetUI() {

    }

    public AApplication getAApplication() {
        return (AApplication) getApplication();
    }

    public void doGetBundleData() {
        ALog.e(TAG, "-----AActivity---doGetBundleData");
    }

    public void initUi() {
        ALog.e(TAG, "-----AActivity---initUi");
        // 获取Title
        navLeftBtn = findViewById(R.id.nav_left_btn);
        navRightBtn = findViewById(R.id.nav_right_btn);
        navTitleTv = findViewById(R.id.nav_title_tv);
    }

    public void initListener() {
        ALog.e(TAG, "-----AActivity---initListener");
        navLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftBtnClick(v);
            }
        });
        navRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightBtnClick(v);
            }
        });
    }

    public void setNavTitle(String titleStr) {
        ((TextView) navTitleTv).setText(titleStr);
    }

    /**
     * 防止重复点击
     */
    protected void rightBtnClick(final View v) {

        v.setClickable(false);
        // Disables the tapped view and re-enables it 300 ms later through a Handler on the calling
        // thread's looper, so a second tap inside that window is ignored.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                v.setClickable(true);

            }
        }, 300);

    }

    protected void leftBtnClick(View v) {
        Log.e(TAG, "----退出activity----" + getAApplication().getAppManager().size());
        // Removal uses the same simple-class-name key that initData registered, and logging the
        // size before and after makes the removal visible.
        getAApplication().getAppManager().removeActivity(getClass().getSimpleName());
        Log.e(TAG, "----退出activity----" + getAApplication().getAppManager().size());
    }

    public void initData() {
        ALog.e(TAG, "-----AActivity---initData" + " TAG:" + this.getClass().getSimpleName());

        // The key is the simple class name, so two screens of the same class share one key.
        getAApplication().getAppManager().putActivity(getClass().getSimpleName(), this);

    }

    public void btnClick(View v) {
        ALog.e(TAG, "-----AActivity---btnClick");
    }

    public void getDataAction() {
        ALog.e(TAG, "-----AActivity---getDataAction");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ALog.e(TAG, "-----AActivity---onKeyDown" + getClass().getSimpleName());
        // Only the back key's down event removes the registration, and the event is still passed
        // to the superclass afterwards so the usual back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            getAApplication().getAppManager().removeActivity(getClass().getSimpleName());
        }
        return super.onKeyDown(keyCode, event);
    }

}
