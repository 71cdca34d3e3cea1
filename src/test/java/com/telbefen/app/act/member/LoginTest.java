package com.telbefen.app.act.member;

import android.app.Activity;

import com.telbefen.app.AppHost;
import com.telbefen.app.act.ui.MainActivity;
import com.telbefen.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private AppServer server;

    @Before
    public void host() throws Exception {
        AppHost.install();
        server = AppHost.withServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void residentLogsInToMain() throws Exception {
        Activity next = AppHost.login("张伟", "123456");
        System.out.println(AppHost.describe(next));
        assertTrue(next instanceof MainActivity);
    }
}
