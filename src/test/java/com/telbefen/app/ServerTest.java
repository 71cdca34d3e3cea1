package com.telbefen.app;

import com.telbefen.server.AppServer;

import org.junit.After;
import org.junit.Before;

/** Base of the tests run against the server stand-in: the host installed and a server of their own. */
public abstract class ServerTest {

    protected AppServer server;

    @Before
    public void host() throws Exception {
        AppHost.install();
        server = AppHost.withServer();
    }

    @After
    public void stop() {
        server.stop();
    }
}
