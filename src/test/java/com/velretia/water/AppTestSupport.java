package com.velretia.water;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * One backend stand-in per test JVM, and waiting for the app's background replies on the main
 * looper. The app reads its base URL once, so the server and the setting come first.
 */
public final class AppTestSupport {

    private static BackendServer server;

    private AppTestSupport() {
    }

    public static synchronized BackendServer backend() {
        if (server == null) {
            server = BackendServer.start();
            System.setProperty("water.baseUrl", server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (the app's Rx replies arrive there). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }
}
