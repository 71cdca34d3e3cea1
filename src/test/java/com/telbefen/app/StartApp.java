package com.telbefen.app;

import android.app.Activity;
import android.content.Intent;

import com.telbefen.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): launches the app as a user would, from the launcher's entry of the manifest,
 * runs the looper until it settles and prints each screen it comes to. Not part of the test run;
 * run it with -Dtest=StartApp, and with -Dstart.server=true against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.install();
        if (Boolean.getBoolean("start.server")) {
            AppServer server = AppHost.withServer().setLog(true);
            System.out.println("server stand-in at " + server.address());
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = AppHost.start(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch);
        System.out.println(AppHost.describe(screen));
        for (int i = 0; i < 20 && screen != null; i++) {
            AppHost.settle(Long.getLong("start.wait", 4000));
            screen = AppHost.followNext();
            if (screen != null) {
                System.out.println(AppHost.describe(screen));
            }
        }
    }
}
