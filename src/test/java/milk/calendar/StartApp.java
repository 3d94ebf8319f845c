package milk.calendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import milk.calendar.APIData.APIService;
import milk.calendar.APIData.RetrofitClient;
import milk.calender.R;

/**
 * The app's start (not part of the test run; README says how to call it): starts the replacement
 * backend, opens the launcher activity from the manifest as a phone does, follows the screens it
 * opens, and writes a PNG of each screen reached under target/. With -Dlogin=PHONE:PASSWORD it
 * types them into the login screen, taps login and follows on (signing that account up first on a
 * backend that it started itself).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private int shots;

    @Test
    public void start() throws Exception {
        String login = System.getProperty("login");
        if (System.getProperty(RetrofitClient.BASE_URL_SETTING) == null) {
            Backend.server();
            if (login != null) {
                // A fresh backend knows no one: the account is signed up first, as CreateAccount does.
                String[] parts = login.split(":", 2);
                APIService api = RetrofitClient.getInstance().getApi();
                api.OTP(parts[0], "", "registration").execute();
                api.Verify_OTP(parts[0], "", Backend.printedOtp(parts[0])).execute();
                api.Register("Start User", parts[1], parts[0], null, null, null, null, null, "", "91").execute();
            }
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = follow(open(launch));
        if (login != null && activity.findViewById(R.id.username) != null) {
            String[] parts = login.split(":", 2);
            ((EditText) activity.findViewById(R.id.username)).setText(parts[0]);
            ((EditText) activity.findViewById(R.id.password)).setText(parts[1]);
            activity.findViewById(R.id.signin).performClick();
            follow(activity);
        }
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the screen's calls come back, writes its PNG, and moves on to each screen it opens. */
    private Activity follow(Activity activity) throws Exception {
        while (true) {
            long end = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < end) {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                Thread.sleep(50);
            }
            shoot(activity);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                return activity;
            }
            // Several replies may open the same screen; it is shown once.
            Intent more;
            while ((more = shadowOf(activity).peekNextStartedActivity()) != null && more.filterEquals(next)) {
                shadowOf(activity).getNextStartedActivity();
            }
            activity = open(next);
        }
    }

    private void shoot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-" + (++shots) + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + activity.getClass().getName() + " -> " + file);
    }
}
