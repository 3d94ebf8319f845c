package milk.calendar.common;

import android.app.ActivityManager;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers shared by the screens: short day names in capitals for the day lists, and whether
 * the app is in the foreground.
 */
public class CommonFunctions {

    /**
     * The short English day name in capitals, for example "MON".
     */
    public static String getDayInCaps(Date date) {
        return new SimpleDateFormat("EEE", Locale.ENGLISH).format(date).toUpperCase(Locale.ENGLISH);
    }

    /**
     * The same for a yyyy-MM-dd text, for example "2024-01-01" gives "MON". A text that does not
     * parse gives "".
     */
    public static String getDayInCaps(String date) {
        try {
            return getDayInCaps(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date));
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * True when a process of this app's package runs with foreground importance.
     */
    public boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && packageName.equals(appProcess.processName)) {
                return true;
            }
        }
        return false;
    }
}
