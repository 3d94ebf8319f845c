/*
 * Tests, under Robolectric, how the push messaging service turns incoming data messages into
 * notifications and how a fresh device token reaches the server. The first test feeds the service
 * messages built with RemoteMessage.Builder, reads what the shadow NotificationManager then holds,
 * and fires a posted notification's content intent to see which activity it starts. The second
 * test hands a token to onNewToken, then sets up DashBoard and polls the server's user-details
 * reply until that token shows there. Log lines under the service's tag, captured by ShadowLog,
 * confirm that a rejected message logged an exception.
 */
package milk.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import milk.calendar.APIData.RetrofitClient;
import milk.calendar.fcm.MyFirebaseMessagingService;
import milk.calendar.helper.datacontainer;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /**
     * Gathers the captured log messages of the service's tag in logged order, so the first test
     * can check that a rejected message logged its exception.
     */
    private static List<String> pushLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseMessagingTag")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void dataMessagePostsTheNotificationOfItsActionThatOpensTheDashboard() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The app is in the background, as when a push arrives, so tapping is what opens it.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Together these data keys select the parking-start notification, whose title and text are
        // checked below.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("application", "parkinguser").addData("action", "start_parking")
                .addData("booking_id", "B-7").addData("parking_end_time", "18:30").addData("id", "7").build());
        // Reads the notification posted under id 0 with no tag; the assertions expect the service
        // to post there.
        Notification posted = shadowOf(notifications).getNotification(0);
        assertEquals("Parking Start", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your parking is successfully recognized. Please click on it to start parking.",
                posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending the content intent stands in for the tap; the started activity is then read from
        // the application's shadow, because no activity sent it.
        posted.contentIntent.send();
        assertEquals(DashBoard.class.getName(), shadowOf((Application) app).getNextStartedActivity().getComponent().getClassName());

        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("application", "parkinguser").addData("action", "end_parking").build());
        // The end notification is also read from id 0, so it replaces the start one there.
        assertEquals("Parking End", shadowOf(notifications).getNotification(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // Another application's message, and one without the application key, post nothing.
        notifications.cancelAll();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("application", "other").build());
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("action", "end_parking").build());
        assertEquals(0, shadowOf(notifications).size());
        // anyMatch scans the whole log, so the exception line may come from either rejected
        // message.
        assertTrue(pushLog().stream().anyMatch(line -> line.startsWith("remoteMessage Exception")));
    }

    @Test
    public void newTokenReachesTheServerThroughDashBoard() throws Exception {
        Backend.signedIn("Token User");
        // The token is handed over before any DashBoard exists, so the server check below only
        // passes if the token is kept until the dashboard sends it.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("device-token-42");

        Robolectric.buildActivity(DashBoard.class).setup();
        // serverToken calls the server on every poll, so the wait ends as soon as the stored token
        // matches.
        Backend.waitFor(() -> "device-token-42".equals(serverToken()));
    }

    /** The token that the server keeps for the signed-in user, as user-details reports it. */
    private static String serverToken() {
        try {
            // The base URL comes from the same system property the app's Retrofit client reads,
            // and the bearer token is the one signing in stored.
            Request request = new Request.Builder()
                    .url(System.getProperty(RetrofitClient.BASE_URL_SETTING) + "user-details")
                    .header("Authorization", "Bearer " + datacontainer.access_token).build();
            String body = new OkHttpClient().newCall(request).execute().body().string();
            JsonObject user = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
            // A JSON null gives null, so the poll keeps comparing instead of failing while no
            // token is stored yet.
            return user.get("fcm_token").isJsonNull() ? null : user.get("fcm_token").getAsString();
        } catch (Exception e) {
            // Checked exceptions can't leave the waitFor lambda, so any failure is rethrown as an
            // AssertionError and fails the test.
            throw new AssertionError(e);
        }
    }
}
