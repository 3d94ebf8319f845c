package milk.calendar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import java.util.function.BooleanSupplier;

import milk.calendar.APIData.RetrofitClient;

import backend.Server;

/** Test helpers: the replacement backend started in-process, and waits for its replies. */
public final class Backend {
    private static Server server;

    private Backend() {}

    /** Starts the server once per class loader and points RetrofitClient's base-URL setting at it. */
    public static synchronized Server server() {
        if (server == null) {
            server = Server.start(0);
            System.setProperty(RetrofitClient.BASE_URL_SETTING, "http://127.0.0.1:" + server.port() + "/");
        }
        return server;
    }

    /** Runs the main looper until the condition holds, as replies arrive from the server's threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
