package milk.calendar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.RuntimeEnvironment;

import milk.calendar.APIData.APIService;
import milk.calendar.APIData.RetrofitClient;
import milk.calendar.Registration.Model.LoginResponse;
import milk.calendar.helper.datacontainer;

import backend.Server;

/** Test helpers: the replacement backend started in-process, and waits for its replies. */
public final class Backend {
    private static Server server;
    /** What the server printed on its console (its OTPs stand in for the SMS). */
    private static final StringBuffer console = new StringBuffer();
    private static final AtomicInteger phones = new AtomicInteger();

    private Backend() {}

    /** Starts the server once per class loader and points RetrofitClient's base-URL setting at it. */
    public static synchronized Server server() {
        if (server == null) {
            PrintStream out = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    out.write(b);
                    console.append((char) b);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    out.write(b, off, len);
                    console.append(new String(b, off, len));
                }
            }, true));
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

    /** The last OTP that the server printed for this phone number. */
    public static String printedOtp(String phone) {
        Matcher m = Pattern.compile("OTP for " + phone + ": (\\d+)").matcher(console);
        String otp = null;
        while (m.find()) {
            otp = m.group(1);
        }
        return otp;
    }

    /** A phone number that no other test has used. */
    public static String newPhone() {
        return String.valueOf(9_100_000_000L + phones.incrementAndGet() * 7919L + (System.nanoTime() % 1000));
    }

    /** Registers a new user on the server through the app's APIService and returns the phone. */
    public static String registered(String name, String password) throws IOException {
        APIService api = RetrofitClient.getInstance().getApi();
        server();
        String phone = newPhone();
        api.OTP(phone, "", "registration").execute();
        api.Verify_OTP(phone, "", printedOtp(phone)).execute();
        api.Register(name, password, phone, null, null, null, null, null, "", "91").execute();
        return phone;
    }

    /**
     * Registers and logs in a new user, keeping the token where LoginActivity keeps it, so the app
     * starts signed in. Returns the phone number.
     */
    public static String signedIn(String name) throws IOException {
        server();
        String phone = registered(name, "secret1");
        LoginResponse login = RetrofitClient.getInstance().getApi()
                .login(phone, "secret1", null, null, null, phone).execute().body();
        String token = login.getData().getToken();
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0).edit()
                .putString("countrycode", token).putString("Access_token", token).putString("name", name).putString("phone", phone).commit();
        datacontainer.access_token = token;
        return phone;
    }
}
