/*
 * Receives Firebase push events and turns them into local notifications. A new token is stored
 * through FCMSharedPrefManager. A data message whose "application" value is "parkinguser" gets a
 * title and body chosen by its "action" value, and PushNotificationClass then shows them with an
 * intent that opens DashBoard. Any exception while handling a message is caught and logged, so no
 * notification appears for that message.
 */
package milk.calendar.fcm;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import milk.calendar.DashBoard;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    int productid;
    int storeid;

    /* A new device token: DashBoard sends the saved one to the server. */
    @Override
    public void onNewToken(String token) {
        // Each new token overwrites the previous one under the same preference key, so only the
        // latest token is kept.
        FCMSharedPrefManager.getInstance(this).saveDeviceToken(token);
    }

    /* When Message Received */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("FirebaseMessagingTag", "From: " +remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("FirebaseMessagingTag", "Message data payload: " + remoteMessage.getData());
            try {
                Log.d("FCMApplication", "Going to parse Application");
                // If the payload has no "application" key this is null, and the equalsIgnoreCase
                // call below throws. The catch at the end logs that, and no notification is shown.
                String application = remoteMessage.getData().get("application");
                Log.d("FirebaseMessagingTag", "Application : "+application);
                if (application.equalsIgnoreCase("parkinguser")){
                    if (remoteMessage.getNotification()!=null) {
                        Log.d("FirebaseMessagingTag", "Message Notification Body: " + remoteMessage.getNotification().getBody());
                    }
                    // A missing "action" key likewise ends in the catch block. A value that does
                    // not match either action falls through to the generic greeting.
                    String cases = remoteMessage.getData().get("action");
                    String title,body;
                    if (cases.equalsIgnoreCase("start_parking")){
                        // The start_parking values go only to the log, and only title and body
                        // leave this branch.
                        String parking_end_time = remoteMessage.getData().get("parking_end_time");
                        String booking_id = remoteMessage.getData().get("booking_id");
                        String id = remoteMessage.getData().get("id");
                        title = "Parking Start";
                        body = "Your parking is successfully recognized. Please click on it to start parking.";
                        Log.d("FirebaseMessagingTag", "Booking Id : "+id);
                        Log.d("FirebaseMessagingTag", "Booking Id : "+booking_id);
                        Log.d("FirebaseMessagingTag", "Parking End Time : "+parking_end_time);
                        Log.d("FirebaseMessagingTag", "case : "+"start_parking");
                    }
                    else if (cases.equalsIgnoreCase("end_parking")) {
                        // Nothing reads these end_parking values after this point. The
                        // notification text is fixed whatever the payload holds.
                        String duration = remoteMessage.getData().get("duration");
                        String billing = remoteMessage.getData().get("billing");
                        String vehicle = remoteMessage.getData().get("vehicle");
                        String booking_id = remoteMessage.getData().get("booking_id");
                        String id = remoteMessage.getData().get("id");
                        String payment_mode = remoteMessage.getData().get("payment_mode");
                        String parking_id = remoteMessage.getData().get("parking_id");
                        String vehicle_id = remoteMessage.getData().get("vehicle_id");
                        String vehicle_type = remoteMessage.getData().get("vehicle_type");
                        title = "Parking End";
                        body = "Your parking has successfully ended. Please click on it to view the reciept.";
                    }
                    else{
                        title = "Hello";
                        body = "Welcome To ParkNServices.";
                    }

                    // A new PushNotificationClass is built for each message. All three branches
                    // end here with the same DashBoard intent.
                    PushNotificationClass psc = new PushNotificationClass(this);
                    psc.createNotification(title, body, new Intent(this, DashBoard.class));
                }
            } catch (Exception e) {
                Log.d("FirebaseMessagingTag", "remoteMessage Exception : " + e.getMessage());
            }
        }
    }



}
