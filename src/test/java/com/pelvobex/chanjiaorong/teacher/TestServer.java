package com.pelvobex.chanjiaorong.teacher;

import com.pelvobex.chanjiaorong.server.StubServer;

import java.io.IOException;

/**
 * Starts the backend stand-in once per Robolectric sandbox on a free loopback port and points the app's setting
 * "teacher.server" at it. Call it before anything builds an HTTP client (e.g. in @BeforeClass).
 */
public class TestServer {
    private static String base;

    public static synchronized String start() {
        if (base == null) {
            try {
                base = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("teacher.server", base); // a test class in another sandbox may have pointed it at its own server
        return base;
    }
}
