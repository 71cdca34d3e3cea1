/*
 * Stand-in: replacement of the app's base library com.zm.telbefen, which is not served anywhere.
 */
package com.zm.telbefen;

import android.app.Application;

/**
 * Application base: onCreate runs the init hooks in a fixed order and the app manager keeps the
 * open screens.
 */
public class AApplication extends Application {

    private final AppManager appManager = new AppManager();

    @Override
    public void onCreate() {
        super.onCreate();
        initBaseApp();
        initPush();
        initImageLoader();
        initHttp();
    }

    public void initBaseApp() {
    }

    public void initPush() {
    }

    public void initImageLoader() {
    }

    /**
     * 初始化网络请求队列
     */
    public void initHttp() {
        AHttp.init(getApplicationContext());
    }

    public AppManager getAppManager() {
        return appManager;
    }
}
