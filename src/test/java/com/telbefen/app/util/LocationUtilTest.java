/*
 * Tests LocationUtil over the AMap stub, whose LocationManagerProxy posts each request to the main
 * looper and answers from Robolectric's last known network location. The handler records each
 * message's what and obj in parallel lists. Nothing arrives until the shadow looper runs, so idle
 * and runOneTask decide how many tries happen. With a fix, one message with what 13 arrives and
 * the position is kept. Without one, no message arrives after three tries, and the kept position
 * is a fixed default.
 */
package com.telbefen.app.util;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.telbefen.app.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Location: a position the device's LocationManager has is kept and handed on as what 13; with
 * none, three tries and the default position.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationUtilTest {

    private final List<Integer> whats = new ArrayList<Integer>();
    private final List<Object> fixes = new ArrayList<Object>();
    private Application app;
    private Handler handler;
    private ShadowLocationManager locations;
    private ShadowLooper looper;

    @Before
    public void host() throws Exception {
        AppHost.install();
        app = RuntimeEnvironment.getApplication();
        // The handler is on the main looper, so messages are recorded only when the shadow looper
        // runs them.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                whats.add(msg.what);
                fixes.add(msg.obj);
            }
        };
        locations = Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        looper = Shadows.shadowOf(Looper.getMainLooper());
    }

    private void position(double lat, double lon) {
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        // The fix is set only for NETWORK_PROVIDER.
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, l);
    }

    @Test
    public void positionIsKeptAndSent() {
        position(36.66812, 117.02931);
        LocationUtil.requestLocation(app, handler);
        looper.idle();
        assertEquals(1, whats.size());
        assertEquals(13, (int) whats.get(0));
        // The message carries the double fix, checked to 1e-9. The kept values come back as floats
        // and only hold about 1e-5.
        assertEquals(36.66812, ((AMapLocation) fixes.get(0)).getLatitude(), 1e-9);
        assertEquals(36.66812f, LocationUtil.getLatitude(app), 1e-5f);
        assertEquals(117.02931f, LocationUtil.getLongitude(app), 1e-5f);
    }

    @Test
    public void withoutPositionTriesThreeTimes() {
        LocationUtil.requestLocation(app, handler);
        looper.idle();
        assertTrue(whats.isEmpty());
        // The delta is 0 because the defaults must match exactly.
        assertEquals(36.650997f, LocationUtil.getLatitude(app), 0f);
        assertEquals(117.1205f, LocationUtil.getLongitude(app), 0f);
        // 三次都失败后不再请求：之后才有的位置不会送来
        position(36.66812, 117.02931);
        // Running the looper again after a position appears delivers nothing, so no retry is still
        // queued after the third failure.
        looper.idle();
        assertTrue(whats.isEmpty());

        // 前两次失败后重试，第三次得到位置
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        LocationUtil.requestLocation(app, handler);
        // Each runOneTask runs one queued try. Both find no fix and send nothing, and the third
        // try, run by idle after the position is set, succeeds.
        looper.runOneTask();
        looper.runOneTask();
        assertTrue(whats.isEmpty());
        position(36.66812, 117.02931);
        looper.idle();
        assertEquals(1, whats.size());
        assertEquals(36.66812f, LocationUtil.getLatitude(app), 1e-5f);
    }
}
