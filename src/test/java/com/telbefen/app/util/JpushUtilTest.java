/*
 * Tests push setup against the JPush stub, which keeps udid, alias and tags in the "jpush_sdk"
 * SharedPreferences. The first test logs in through AppHost and reads those preferences and the
 * device_token the inherited server received. The second checks that JpushUtil.createBuilder sets
 * sound and vibration from the kept KV switches, and sets flags to exactly FLAG_AUTO_CANCEL.
 */
package com.telbefen.app.util;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;

import com.telbefen.app.AppHost;
import com.telbefen.app.ServerTest;
import com.telbefen.app.act.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import cn.jpush.android.api.BasicPushNotificationBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Push setup: a login registers the device with the community as tag, and the notification's
 * sound and vibration follow the kept choices.
 */
@RunWith(RobolectricTestRunner.class)
public class JpushUtilTest extends ServerTest {

    /**
     * DEFAULT_SOUND is 1 and DEFAULT_VIBRATE is 2, so the mask is 3. DEFAULT_LIGHTS (4) and any
     * other default bit are ignored in the comparisons.
     */
    private static final int SOUND_VIBRATE = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;

    @Test
    public void loginRegistersDeviceWithCommunityTag() throws Exception {
        Activity next = AppHost.login("张伟", "123456");
        assertTrue(next instanceof MainActivity);
        SharedPreferences jpush = RuntimeEnvironment.getApplication()
                .getSharedPreferences("jpush_sdk", Context.MODE_PRIVATE);
        // The stub creates the udid on first request and keeps it, so it exists only because login
        // asked for it.
        String udid = jpush.getString("udid", null);
        assertNotNull(udid);
        // 别名是设备id，标签是张伟所在的小区 1
        assertEquals(udid, jpush.getString("alias", null));
        assertEquals(Collections.singleton("1"), jpush.getStringSet("tags", null));
        // 登录时发给服务器的 device_token 就是这个设备id
        assertEquals(udid, server.deviceToken(1));
    }

    @Test
    public void notificationFollowsVoiceAndVibrateChoices() {
        Context app = RuntimeEnvironment.getApplication();
        BasicPushNotificationBuilder builder = JpushUtil.createBuilder(app);
        // With no choice kept yet, both bits are set.
        assertEquals(SOUND_VIBRATE, builder.notificationDefaults & SOUND_VIBRATE);
        // The flags are compared whole, so any flag other than auto-cancel fails the test.
        assertEquals(Notification.FLAG_AUTO_CANCEL, builder.notificationFlags);

        assertEquals(SOUND_VIBRATE, defaultsWith(app, true, true));
        assertEquals(Notification.DEFAULT_SOUND, defaultsWith(app, true, false));
        assertEquals(Notification.DEFAULT_VIBRATE, defaultsWith(app, false, true));
        assertEquals(0, defaultsWith(app, false, false));
    }

    /** The sound and vibrate bits of the builder made after keeping these choices. */
    private static int defaultsWith(Context app, boolean voice, boolean vibrate) {
        // Both keys are written each time and committed before createBuilder reads them, so each
        // call sees only its own pair of choices.
        new KV(app).put("notification_voice_on", voice).put("notification_vibrate_on", vibrate).commit();
        return JpushUtil.createBuilder(app).notificationDefaults & SOUND_VIBRATE;
    }
}
