/*
 * Checks that the NetState receiver logs the current link on each connectivity broadcast, going
 * through the default mobile link, a connected Wi-Fi link and a device with neither.
 */
package com.telbefen.app.http;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.telbefen.app.act.base.BaseApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;

/** NetState, declared in the manifest (nothing registers it in code), logs the link type on each change. */
@RunWith(RobolectricTestRunner.class)
public class NetStateTest {

    /**
     * DEBUG is a static field that outlives this test, so it is put back to false after each test.
     */
    @After
    public void quiet() {
        BaseApp.DEBUG = false;
    }

    /**
     * The main looper is idled so the broadcast reaches the receiver before the last NetState log
     * entry is read; no entry at all throws.
     */
    private static String change(Application app) {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag(NetState.TAG).get(ShadowLog.getLogsForTag(NetState.TAG).size() - 1).msg;
    }

    @Test
    public void connectivityChangeLogsTheLink() {
        Application app = RuntimeEnvironment.getApplication();
        // DEBUG is turned on before any change is expected to be logged.
        BaseApp.DEBUG = true;
        // The shadow's default network state is expected to read as a mobile link.
        assertEquals("手机连接", change(app));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi连接", change(app));
        // 没有手机网络的设备，Wi-Fi 也断开
        Shadows.shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        Shadows.shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals("网络断开", change(app));
    }
}
