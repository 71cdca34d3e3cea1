/*
 * Stand-in: replacement of the app's base library com.zm.telbefen, which is not served anywhere.
 */
package com.zm.telbefen;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zm.telbefen.annotation.view.ViewInject;
import com.zm.telbefen.http.Response;
import com.zm.telbefen.http.VolleyError;
import com.zm.telbefen.util.ALog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Activity base whose setContentView overloads all run one fixed setup sequence: the
 * {@link ViewInject} fields are filled from the layout, then the hooks run, so subclasses only
 * override the hooks.
 */
public class AActivity extends Activity {

    private static final String TAG = "AActivity";

    public Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            ALog.e(TAG, "---------------error--------------");
        }
    };

    @Override
    public void setContentView(int layoutResID) {
        doBeforSetView();
        super.setContentView(layoutResID);
        injectViews();
        doAfterSetView();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        doBeforSetView();
        super.setContentView(view, params);
        injectViews();
        doAfterSetView();
    }

    @Override
    public void setContentView(View view) {
        doBeforSetView();
        super.setContentView(view);
        injectViews();
        doAfterSetView();
    }

    /**
     * Fills each @ViewInject field of this class and its superclasses with the view of its id, and
     * makes a click on the view call the method named by click, which takes the View.
     */
    private void injectViews() {
        for (Class<?> c = getClass(); c != AActivity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = findViewById(inject.id());
                try {
                    field.setAccessible(true);
                    field.set(this, view);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
                if (inject.click().length() > 0) {
                    final Method method = findClickMethod(inject.click());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                method.invoke(AActivity.this, v);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        }
                    });
                }
            }
        }
    }

    private Method findClickMethod(String name) {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, View.class);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // 在父类中找
            }
        }
        throw new RuntimeException("no method " + name + "(View) in " + getClass().getName());
    }

    public void doBeforSetView() {
    }

    /**
     * Order matters: bundle data is read before the UI is built, views are set up in initUi before
     * initListener attaches listeners to them, and initData registers this activity last.
     */
    public void doAfterSetView() {
        doGetBundleData();
        doBeforSetUI();
        initUi();
        initListener();
        initData();
    }

    public void doGetBundleData() {
    }

    public void doBeforSetUI() {
    }

    public void initUi() {
    }

    public void initListener() {
    }

    /**
     * Registers this screen in the app manager under its simple class name, the name the back key
     * and BaseApp.exitActivity remove it by.
     */
    public void initData() {
        getAApplication().getAppManager().putActivity(getClass().getSimpleName(), this);
    }

    public AApplication getAApplication() {
        return (AApplication) getApplication();
    }

    public void btnClick(View v) {
    }

    public void getDataAction() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键按下时从管理器中移除
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            getAApplication().getAppManager().removeActivity(getClass().getSimpleName());
        }
        return super.onKeyDown(keyCode, event);
    }
}
