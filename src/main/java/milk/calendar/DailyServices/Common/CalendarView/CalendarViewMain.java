/*
 * Wraps a CollapsibleCalendar found in a given view and reports the user's navigation through the
 * GetDate callback as a map of strings. Selecting a day sends its 1-based month, its year and its
 * day; a month change sends the new month and year with day 1. Each map also carries monthview,
 * "true" if the calendar was expanded at the last select or data update and "false" otherwise. The
 * year label is refreshed on every select, data update, month and week change, and
 * AttendanceChanged paints yellow or green event tags from a list of attendance models.
 */
package milk.calendar.DailyServices.Common.CalendarView;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.shrikanthravi.collapsiblecalendarview.data.Day;
import com.shrikanthravi.collapsiblecalendarview.widget.CollapsibleCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import milk.calendar.common.Constants;
import milk.calender.R;

public class CalendarViewMain {

    Context context;
    CollapsibleCalendar calendarView;
    TextView c_year_tv;
    /**
     * Sent as a string in every callback map; it stays "false" until a select or data update finds
     * the calendar expanded.
     */
    String monthview = "false";
    /**
     * Starts as the current 1-based month, e.g. "3" in March; onDataUpdate later overwrites it
     * with the selected day's getMonth() value.
     */
    String Month = "";
    boolean weekviewshowing = true;
    /**
     * Becomes 1 after the first data update that finds the calendar collapsed; from then on,
     * onDataUpdate takes the month-comparison branch.
     */
    int arrowclickupdatecount = 0;
    Day selecteddate;
    int dayselectcount = 0;

    CalendarViewInterface.GetDate<HashMap<String, String>> callback;

    public CalendarViewMain(Context context, View view, CalendarViewInterface.GetDate<HashMap<String, String>> callback) {

        this.context = context;
        this.callback = callback;

        // Date.getYear() counts from 1900, so the label adds 1900, and Calendar.MONTH is 0-based,
        // so Month adds 1.
        Date d = (Calendar.getInstance()).getTime();
        Calendar calendar = Calendar.getInstance();
        Month = String.valueOf(calendar.get(Calendar.MONTH) + 1);


        calendarView = view.findViewById(R.id.calendarview);
        c_year_tv = view.findViewById(R.id.c_year_tv);
        c_year_tv.setText("" + (d.getYear() + 1900));

        calendarView.setCalendarListener(new CollapsibleCalendar.CalendarListener() {
            @Override
            public void onDaySelect() {

                if (calendarView.getExpanded()) {
                    weekviewshowing = true;
                    monthview = "true";
                } else {
                    weekviewshowing = false;
                    monthview = "false";
                }
                dayselectcount++;
                selecteddate = calendarView.getSelectedDay();
                c_year_tv.setText("" + selecteddate.getYear());
                // The Day month is shifted by one before sending: a getMonth() of 2 is reported as
                // month "3".
                int month = selecteddate.getMonth() + 1;
                SendCallBack(month, selecteddate.getYear(), selecteddate.getDay());
            }

            @Override
            public void onItemClick(@NonNull View view) {

            }

            @Override
            public void onDataUpdate() {
                selecteddate = calendarView.getSelectedDay();

                // Before the first collapsed update, only the expanded state is recorded;
                // afterwards the state is refreshed only while the selected month equals Month,
                // and a different month is stored in Month instead.
                if (arrowclickupdatecount >= 1) {
                    if (Month.equals(String.valueOf(selecteddate.getMonth()))) {
                        if (calendarView.getExpanded()) {
                            weekviewshowing = true;
                            monthview = "true";
                        } else {
                            weekviewshowing = false;
                            monthview = "false";
                        }
                    } else {
                        Month = String.valueOf(selecteddate.getMonth());
                    }
                } else {
                    if (calendarView.getExpanded()) {
                        weekviewshowing = true;
                        monthview = "true";
                    } else {
                        weekviewshowing = false;
                        monthview = "false";
                        arrowclickupdatecount++;
                    }
                }
                c_year_tv.setText("" + selecteddate.getYear());
                if (dayselectcount == 0) {
                    int month = selecteddate.getMonth();
                } else {
                    int month = selecteddate.getMonth();
                }
            }

            @Override
            public void onMonthChange() {
                c_year_tv.setText("" + calendarView.getYear());
                // A month change always reports day 1: a getMonth() of 4 sends month "5", the
                // calendar's year and date "1".
                SendCallBack(calendarView.getMonth() + 1, calendarView.getYear(), 1);
            }

            @Override
            public void onWeekChange(int i) {
                c_year_tv.setText("" + calendarView.getYear());
            }

            @Override
            public void onClickListener() {

            }

            @Override
            public void onDayChanged() {

            }
        });

    }

    /**
     * The callback from the constructor is called every time without a null check, so it must be
     * non-null.
     */
    void SendCallBack(int month, int year, int date) {
        HashMap<String, String> map = new HashMap<>();
        map.put(Constants.MONTHKEY, month + "");
        map.put(Constants.YEARKEY, year + "");
        map.put(Constants.DATEKEY, date + "");
        map.put(Constants.MONTHVIEW, monthview);
        callback.onGetDateComplete(map);
    }

    /**
     * A null list is ignored. For each model, the Date is converted into the year
     * (getYear()+1900), the 0-based month and the day of month that addEventTag takes; present
     * days get a yellow tag and all others a green one. This method only adds tags and never
     * removes any.
     */
    public void AttendanceChanged(ArrayList<CalendarAttendanceModel> AttendanceList) {
        if (AttendanceList != null) {
            for (int i = 0; i < AttendanceList.size(); i++) {
                if (AttendanceList.get(i).present)
                    calendarView.addEventTag(AttendanceList.get(i).date.getYear() + 1900, AttendanceList.get(i).date.getMonth(), AttendanceList.get(i).date.getDate(), Color.YELLOW);
                else
                    calendarView.addEventTag(AttendanceList.get(i).date.getYear() + 1900, AttendanceList.get(i).date.getMonth(), AttendanceList.get(i).date.getDate(), Color.GREEN);
            }
        }
    }

}
