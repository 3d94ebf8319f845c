/*
 * The constructor's whole job is to open a time picker. It shows a dialog preset to the current
 * hour and minute, in 12-hour display. When the user sets a time, it hands the callback a map
 * holding the hour and minute.
 */
package milk.calendar.common;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.HashMap;

public class CustomTimePicker {

    public CustomTimePicker(Context context, final CommonInterfaces.TimeSelected<HashMap<String, Integer>> callback) {
        final Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                HashMap<String, Integer> map = new HashMap<>();
                // hourOfDay is 0-23 whatever the display mode, so 3:05 PM arrives as hour 15 and
                // minute 5.
                map.put(Constants.HOURKEY, hourOfDay);
                map.put(Constants.MINUTEKEY, minute);
                callback.onTimeSelected(map);
            }
        }, hour, minute, false);
        timePickerDialog.show();
    }
}
