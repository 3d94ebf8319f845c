/*
 * Shows a local notification with a given title and body, and links it to an activity intent. The
 * app's foreground state decides how the intent is used. In the background, tapping the
 * notification launches the intent and the notification is ongoing. In the foreground, the
 * activity is started right away. On Android O and later a high-importance channel is created
 * before posting.
 */
package milk.calendar.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import milk.calendar.common.CommonFunctions;
import milk.calender.R;

public class PushNotificationClass {
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;
    // Notification Channel constants
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    private Context mContext;

    public PushNotificationClass(Context context) {
        mContext = context;
    }

    public void createNotification(String title, String body,Intent resultIntent) {

        CommonFunctions commonFunctions = new CommonFunctions();
        // This single foreground check controls both the tap and ongoing settings and the direct
        // startActivity at the end.
        boolean isForeground = commonFunctions.isAppOnForeground(mContext);

        Log.d("FirebaseMessagingTag", "createNotification");
        // With a null intent the method logs and returns without building or posting anything.
        if (resultIntent==null){
            Log.d("FirebaseMessagingTag", "PushNotificationClass : createNotification : intent is null");
        }else {
            Log.d("FirebaseMessagingTag", "PushNotificationClass : createNotification : intent is not null");
            // NEW_TASK is needed to start an activity from a service context. CLEAR_TASK replaces
            // any existing task, so DashBoard opens as the only activity.
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and
            // refresh its extras.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, 0, resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder = new NotificationCompat.Builder(mContext);

            mBuilder.setSmallIcon(R.drawable.logomilk);
            mBuilder.setContentTitle(title)
                    .setContentText(body)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI);

            mBuilder.setAutoCancel(true);
            // Tapping, and the ongoing flag, apply only when isForeground is false.
            if (!isForeground) {
                mBuilder.setContentIntent(resultPendingIntent);
                // An ongoing notification cannot be swiped away. autoCancel still removes it when
                // tapped.
                mBuilder.setOngoing(true);
            }

            mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_NAME = "NOTIFICATION_CHANNEL_NAME";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                // Creating a channel with an existing ID does not change its importance, so later
                // calls leave the first settings in place.
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, importance);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(true);
                // The pattern alternates off and on durations in milliseconds, starting with a
                // delay.
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }

            // The fixed ID 0 means each new notification replaces the one shown before.
            mNotificationManager.notify(0, mBuilder.build());
            // When isForeground is true, the activity is also opened directly.
            if (isForeground){
                mContext.startActivity(resultIntent);
            }
        }
    }
}
