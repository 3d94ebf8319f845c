package milk.calendar.DailyServices.Common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The app's message dialog with a single OK button. The form with one extra string is shown after
 * a successful save, and its OK also closes the screen; every other form only closes the dialog.
 * The extra strings carry no text of their own.
 */
public class MessageBox {

    public MessageBox(Activity activity, String title, String message) {
        show(activity, title, message, false);
    }

    public MessageBox(Activity activity, String title, String message, String s1) {
        show(activity, title, message, true);
    }

    public MessageBox(Activity activity, String title, String message, String s1, String s2) {
        show(activity, title, message, false);
    }

    public MessageBox(Activity activity, String title, String message, String s1, String s2, String s3) {
        show(activity, title, message, false);
    }

    private void show(final Activity activity, String title, String message, final boolean finishOnOk) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (finishOnOk) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }
}
