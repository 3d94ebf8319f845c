package milk.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.LocalDate;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import milk.calendar.APIData.APIService;
import milk.calendar.APIData.RetrofitClient;
import milk.calendar.Registration.Model.LoginResponse;
import milk.calendar.helper.datacontainer;
import milk.calender.R;

import backend.Server;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/** Test helpers: the replacement backend started in-process, waits for its replies, and what the tests share. */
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

    /**
     * Points the app's base-URL setting at a small server inside the test that answers every
     * request with this HTTP status and no body, until the returned handle is closed.
     */
    public static AutoCloseable answering(int status) throws IOException {
        return serving(exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
    }

    /**
     * Points the app's base-URL setting at a small server inside the test whose handler answers
     * every request, each on a thread of its own, until the returned handle is closed.
     */
    public static AutoCloseable serving(HttpHandler handler) throws IOException {
        String real = System.getProperty(RetrofitClient.BASE_URL_SETTING);
        HttpServer inTest = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        inTest.setExecutor(Executors.newCachedThreadPool());
        inTest.createContext("/", handler);
        inTest.start();
        System.setProperty(RetrofitClient.BASE_URL_SETTING, "http://127.0.0.1:" + inTest.getAddress().getPort() + "/");
        return () -> {
            System.setProperty(RetrofitClient.BASE_URL_SETTING, real);
            inTest.stop(0);
        };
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
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("countrycode", token).putString("Access_token", token).putString("name", name).putString("phone", phone).commit();
        datacontainer.access_token = token;
        return phone;
    }

    /** The app's APIService, to ask the server directly. */
    public static APIService api() {
        return RetrofitClient.getInstance().getApi();
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the screen that the activity starts next, checks that it is this one and gives its intent. */
    public static Intent started(Activity from, Class<?> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The same, with that screen opened. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Opens a search picker from the field, types the filter and taps the one row left. */
    public static void pick(View field, String filter) {
        field.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = picker.findViewById(R.id.cust_l);
        ((EditText) picker.findViewById(R.id.txtsearch)).setText(filter);
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
    }

    /** Opens the date picker from the field, sets the date and taps its set button (the negative one). */
    public static void pickDate(View field, LocalDate date) {
        field.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
    }

    /** A private field of a screen, e.g. a list that arrives from the server. */
    public static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static boolean progressShowing() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof android.app.ProgressDialog && d.isShowing()) return true;
        }
        return false;
    }

    /** Whether a showing dialog has this message. */
    public static boolean messageShown(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView m = d.isShowing() ? d.findViewById(android.R.id.message) : null;
            if (m != null && m.getText().toString().equals(message)) return true;
        }
        return false;
    }

    /** The list's row holder at this position, laying the list out first if it was not yet. */
    public static RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        if (h == null) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            rv.layout(0, 0, 1080, rv.getMeasuredHeight());
            h = rv.findViewHolderForAdapterPosition(position);
        }
        assertNotNull(h);
        return h;
    }
}
