package com.calravia.mobile;

import android.os.Looper;

import com.calravia.server.ApiServer;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the API stand-in for a test and points the app's "calravia.api" setting at it. */
public final class ApiStand {

    private ApiStand() {
    }

    public static ApiServer start() throws Exception {
        ApiServer server = ApiServer.start();
        System.setProperty("calravia.api", server.url());
        return server;
    }

    /** Runs the main looper until done holds, as the app's replies arrive on it. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** The last text message the server sent to that number. */
    public static String lastSms(ApiServer server, String mobile) {
        for (int i = server.sms.size() - 1; i >= 0; i--) {
            if (server.sms.get(i)[0].equals(mobile)) {
                return server.sms.get(i)[1];
            }
        }
        return null;
    }
}
