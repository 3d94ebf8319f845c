/*
 * Drives a paged calendar widget that switches between a one-row week view and a six-row month
 * view. It colours each day cell from sorted attendance and advance-payment lists, and reports the
 * chosen or visible date to a callback as a map of strings. The constructor wires the header texts
 * and buttons, installs the day binder and month scroll listener, and ends by selecting today.
 * AttendanceChanged sorts both lists, flags attendance days that also have a payment and stores
 * them. NotifyCalendarChanged then positions two shared cursors that the binder advances as it
 * matches days, so a match only lands when cells are bound in date order from where the cursors
 * point.
 */
package milk.calendar.DailyServices.Common.CalendarView;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kizitonwose.calendarview.CalendarView;
import com.kizitonwose.calendarview.model.CalendarDay;
import com.kizitonwose.calendarview.model.CalendarMonth;
import com.kizitonwose.calendarview.model.DayOwner;
import com.kizitonwose.calendarview.model.InDateStyle;
import com.kizitonwose.calendarview.model.OutDateStyle;
import com.kizitonwose.calendarview.model.ScrollMode;
import com.kizitonwose.calendarview.ui.DayBinder;
import com.kizitonwose.calendarview.ui.ViewContainer;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import milk.calendar.DailyServices.Milk.POJO.AdvancepaymentPojo;
import milk.calendar.common.Constants;
import milk.calender.R;

public class CalendarViewOMain {

    TextView c_year_tv,c_month_tv;
    CalendarView calendarView;
    /**
     * True selects the one-row week configuration in ChangeCalendarMode. It also makes
     * NotifyCalendarChanged seek the cursors to the week start instead of resetting them to zero.
     */
    boolean showingweek = true;
    ImageView daysinfo,showmonthiv,showweekiv;
    LocalDate selecteddate = LocalDate.now();
    LocalDate lastselecteddate = LocalDate.now();
    Activity context;
    CalendarViewInterface.GetDate<HashMap<String, String>> callback;
    ArrayList<CalendarAttendanceModel> attendanceModelArrayList;
    ArrayList<AdvancepaymentPojo> advancepaymentPojoArrayList;
    /**
     * weekviewfirstdate is the first day of the week page, used to place the cursors.
     * firstdatecurrentmonthshowing is the date scrolled to when the mode is switched.
     */
    LocalDate weekviewfirstdate,todaydate = LocalDate.now(),firstdatecurrentmonthshowing = LocalDate.now();
    //here we need to sort the list by date ,if not sorted
    static class SortAttendanceByDate implements Comparator<CalendarAttendanceModel> {
        @Override
        public int compare(CalendarAttendanceModel calendarAttendanceModel, CalendarAttendanceModel t1) {
            return calendarAttendanceModel.date.compareTo(t1.date);
        }

    }

    /**
     * Orders payments by date ascending for the same cursor and merge logic as attendance.
     */
    static class SortAdvPaymentByDate implements Comparator<AdvancepaymentPojo> {
        @Override
        public int compare(AdvancepaymentPojo advancepaymentPojo, AdvancepaymentPojo t1) {
            return advancepaymentPojo.getDate().compareTo(t1.getDate());
        }

    }
    public CalendarViewOMain(Activity context, View view, CalendarViewInterface.GetDate<HashMap<String, String>> callback) {
        this.context = context;
        this.callback = callback;
        calendarView = view.findViewById(R.id.calendarview);
        c_year_tv = view.findViewById(R.id.c_year_tv);
        c_month_tv = view.findViewById(R.id.c_month_tv);
        daysinfo = view.findViewById(R.id.daysinfo);
        showmonthiv= view.findViewById(R.id.showmonthiv);
        showweekiv= view.findViewById(R.id.showweekiv);
        // Finds the start of the current week by the default locale's first weekday, with the time
        // cleared to midnight.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.clear(Calendar.MINUTE);
        c.clear(Calendar.SECOND);
        c.clear(Calendar.MILLISECOND);
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        Date d = c.getTime();
        // Date.getYear counts from 1900 and getMonth is zero-based, hence the +1900 and +1.
        weekviewfirstdate = LocalDate.of(d.getYear() + 1900, d.getMonth() + 1, d.getDate());
        // Reports today so the callback has a date before any scroll event fires.
        SendCallBack(selecteddate.getYear(), selecteddate.getMonthValue(), selecteddate.getDayOfMonth());
        showmonthiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showingweek = false;
                ChangeCalendarMode();
            }
        });

        showweekiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showingweek = true;
                ChangeCalendarMode();
            }
        });

        daysinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The screen position of the info icon anchors the popup, which DayInfoPopUpMenu
                // offsets from this point.
                int[] location = new int[2];

                // Get the x, y location and store it in the location[] array
                // location[0] = x, location[1] = y.
                view.getLocationOnScreen(location);

                //Initialize the Point with x, and y positions
                Point point = new Point();
                point.x = location[0];
                point.y = location[1];
                DayInfoPopUpMenu dayInfoPopUpMenu = new DayInfoPopUpMenu();
                dayInfoPopUpMenu.DayInfoPopupShow(context, point);


            }
        });
        calendarView.setDayBinder(new DayBinder<DayViewContainer>() {
            @Override
            public DayViewContainer create(View view) {
                return new DayViewContainer(view);
            }

            @Override
            public void bind(DayViewContainer container, CalendarDay calendarDay) {
                // Each cell starts from its plain look, then status, today and selection styles
                // are layered on in that order, so later ones win.
                container.textView.setText(calendarDay.getDay() + "");
                boolean today= false,selecteddat=false;
                // Only days of the page's own month get status colours and advance the cursors. In
                // and out days are grey.
                if (calendarDay.getOwner() == DayOwner.THIS_MONTH) {
                    container.textView.setTextColor(Color.BLACK);
                    container.textView.setBackgroundResource(R.drawable.c_unselected_bg);
                    // Only the payment at the cursor is compared. When it matches, the cursor
                    // moves on. Example: payments on the 3rd and 5th with the cursor at 0: day 3
                    // matches (cursor 1), day 4 does not, and day 5 matches (cursor 2).
                    if(advancepaymentPojoArrayList!=null && advancepaymentPojoArrayList.size()>0 && advanceamountindex<advancepaymentPojoArrayList.size()) {

                        LocalDate date = LocalDate.of(advancepaymentPojoArrayList.get(advanceamountindex).getDate().getYear() + 1900, advancepaymentPojoArrayList.get(advanceamountindex).getDate().getMonth() + 1, advancepaymentPojoArrayList.get(advanceamountindex).getDate().getDate());
                        if (issamedate(date, calendarDay.getDate())) {
                            container.textView.setTextColor(Color.BLACK);
                            container.textView.setBackgroundResource(R.drawable.c_nonservice_adv_amount_bg);

                            // These flags record that today or the selected day carries a payment,
                            // so the later overrides pick the adv_amount variants.
                            if (issamedate(calendarDay.getDate(), todaydate) && issamedate(date, todaydate)) {
                                today = true;
                            }
                            if (issamedate(calendarDay.getDate(), selecteddate) && issamedate(date, selecteddate)) {
                                selecteddat = true;
                            }
                            advanceamountindex++;
                        }
                    }
                    // Attendance uses its own cursor in the same way. The lists were already
                    // flagged in AttendanceChanged, so advamountpresent picks the combined
                    // backgrounds.
                    if(attendanceModelArrayList!=null && attendanceModelArrayList.size()>0 && attendanceindex<attendanceModelArrayList.size()) {

                         LocalDate date = LocalDate.of(attendanceModelArrayList.get(attendanceindex).date.getYear() + 1900, attendanceModelArrayList.get(attendanceindex).date.getMonth() + 1, attendanceModelArrayList.get(attendanceindex).date.getDate());
                        if (issamedate(date, calendarDay.getDate())) {
                            if (attendanceModelArrayList.get(attendanceindex).present && attendanceModelArrayList.get(attendanceindex).advamountpresent) {
                                container.textView.setTextColor(Color.WHITE);
                                container.textView.setBackgroundResource(R.drawable.c_present_adv_amount_bg);
                            } else {
                                if (attendanceModelArrayList.get(attendanceindex).present) {
                                    container.textView.setTextColor(Color.WHITE);
                                    container.textView.setBackgroundResource(R.drawable.c_present_bg);
                                }
                            }
                            // Since present is a boolean, exactly one of the two blocks sets a
                            // background for a matched day.
                            if (!attendanceModelArrayList.get(attendanceindex).present && attendanceModelArrayList.get(attendanceindex).advamountpresent) {
                                container.textView.setTextColor(Color.WHITE);
                                container.textView.setBackgroundResource(R.drawable.c_absent_adv_amount_bg);
                            } else {
                                if (!attendanceModelArrayList.get(attendanceindex).present) {
                                    container.textView.setTextColor(Color.WHITE);
                                    container.textView.setBackgroundResource(R.drawable.c_absent_bg);
                                }
                            }
                            attendanceindex++;
                        }
                    }
                    // The today style is applied after the status style and replaces it.
                    if(issamedate(calendarDay.getDate(), todaydate) && today){
                        container.textView.setTextColor(Color.WHITE);
                        container.textView.setBackgroundResource(R.drawable.c_today_adv_amount_bg);
                    }else {

                        if(issamedate(calendarDay.getDate(), todaydate)){
                            container.textView.setTextColor(Color.WHITE);
                            container.textView.setBackgroundResource(R.drawable.c_today_bg);
                        }
                    }
                    // The selection is applied last, so a selected day that is also today shows
                    // the selected style.
                    if(issamedate(calendarDay.getDate(), selecteddate) && selecteddat){
                        container.textView.setTextColor(Color.WHITE);
                        container.textView.setBackgroundResource(R.drawable.c_selected_adv_amount_bg);
                    }else {

                        if(issamedate(calendarDay.getDate(), selecteddate)){
                            container.textView.setTextColor(Color.WHITE);
                            container.textView.setBackgroundResource(R.drawable.c_selected_bg);
                        }
                    }
                } else {
                    container.textView.setTextColor(Color.GRAY);
                    container.textView.setBackgroundResource(R.drawable.c_unselected_bg);
                }
                // A click stores the day and lets ChangeSelectedDate scroll to it, update the
                // header, fire the callback and rebind.
                container.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selecteddate = calendarDay.getDate();
                        ChangeSelectedDate();
                        lastselecteddate = selecteddate;
                    }
                });

            }
        });
        // The widget spans 100 months either side of the current month, 201 months in all.
        YearMonth currentMonth = YearMonth.now();
        YearMonth firstMonth = currentMonth.minusMonths(100);
        YearMonth lastMonth = currentMonth.plusMonths(100);
        DayOfWeek firstDayOfWeek = DayOfWeek.MONDAY;
        calendarView.setup(firstMonth, lastMonth, firstDayOfWeek);
        calendarView.setScrollMode(ScrollMode.PAGED);
        calendarView.scrollToMonth(currentMonth);
        calendarView.setMonthScrollListener(new Function1<CalendarMonth, Unit>() {
            @Override
            public Unit invoke(CalendarMonth month) {
                // A maximum of six rows means month mode as set by ChangeCalendarMode. Any other
                // count is handled as the one-row week page.
                if (calendarView.getMaxRowCount() == 6) {
                    c_year_tv.setText("" + month.getYear());
                    c_month_tv.setText("" + month.getYearMonth().getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
                    // The first of the month is built to find its last day, which is passed as the
                    // date. Example: February 2024 gives 2/1/2024 and then 29.
                    String dateString = month.getYearMonth().getMonth().getValue() + "/1/" + month.getYear();
                    DateTimeFormatter dtf = DateTimeFormatter.ofPattern("M/d/yyyy");
                    LocalDate date = LocalDate.parse(dateString, dtf);
                    LocalDate last = date.withDayOfMonth(date.getMonth().length(date.isLeapYear()));
                    SendCallBack(month.getYear(), month.getYearMonth().getMonth().getValue(), last.getDayOfMonth());
                } else {
                    //getting first date of this week;

                    LocalDate weekfirstdate = month.getWeekDays().get(0).get(0).getDate();
                    weekviewfirstdate = weekfirstdate;
                    LocalDate weeklastdate = month.getWeekDays().get(0).get(6).getDate();
                    int newyear = weekfirstdate.getYear();
                    int endyear = weeklastdate.getYear();
                    java.time.Month startmonth = weekfirstdate.getMonth();
                    java.time.Month endmonth = weeklastdate.getMonth();
                    if(newyear==endyear){
                        c_year_tv.setText("" + newyear);
                    }else {
                        c_year_tv.setText("" + newyear + " - " + endyear);
                    }
                    if(startmonth==endmonth){
                        c_month_tv.setText("" + startmonth.getDisplayName(TextStyle.FULL, Locale.ENGLISH));
                    }else {
                        c_month_tv.setText( startmonth.getDisplayName(TextStyle.FULL, Locale.ENGLISH)+" - "+ endmonth.getDisplayName(TextStyle.FULL, Locale.ENGLISH));
                    }
                    String dateString = month.getYearMonth().getMonth().getValue() + "/1/" + month.getYear();
                    DateTimeFormatter dtf = DateTimeFormatter.ofPattern("M/d/yyyy");
                    LocalDate date = LocalDate.parse(dateString, dtf);
                    LocalDate last = date.withDayOfMonth(date.getMonth().length(date.isLeapYear()));
                    // In week mode the callback still gets the month the widget assigns to the
                    // page, with that month's last day.
                    SendCallBack(month.getYear(), month.getYearMonth().getMonth().getValue(), last.getDayOfMonth());
                }
                // In week mode the return date keeps the selected day while the tracked month and
                // the week both touch the selected month. It falls back to the 1st of the week's
                // starting month only when the week no longer touches the tracked month. Example:
                // tracked 1 March, a week of 26 Feb to 3 Mar keeps it, and a week of 8 to 14 Mar
                // also keeps it.
                if(showingweek){
                    LocalDate firstdateofmonth = LocalDate.of(month.getWeekDays().get(0).get(0).getDate().getYear(), month.getWeekDays().get(0).get(0).getDate().getMonthValue(), 1);
                    LocalDate seconddateofmonth = LocalDate.of(month.getWeekDays().get(0).get(6).getDate().getYear(),month.getWeekDays().get(0).get(6).getDate().getMonthValue(), 1);
                    if(issamemonth(firstdatecurrentmonthshowing, selecteddate) && (issamemonth(firstdateofmonth, selecteddate) || issamemonth(seconddateofmonth, selecteddate))){
                        firstdatecurrentmonthshowing = selecteddate;
                    }else {
                        if(!(issamemonth(firstdateofmonth, firstdatecurrentmonthshowing) || issamemonth(seconddateofmonth, firstdatecurrentmonthshowing))) {
                            firstdatecurrentmonthshowing  = LocalDate.of(month.getWeekDays().get(0).get(0).getDate().getYear(), month.getWeekDays().get(0).get(0).getDate().getMonthValue(), 1);
                        }else{
                            firstdatecurrentmonthshowing = firstdatecurrentmonthshowing;
                        }
                    }
                }else {
                    // In month mode the return date is the 1st of the displayed month.
                    firstdatecurrentmonthshowing = LocalDate.of(month.getYear(), month.getMonth(), 1);
                }

                // The Kotlin Function1 returns Unit, and from Java null is returned.
                return null;
            }
        });
        // Selecting today last sets the header, scroll position, callback and cursors once the
        // binder and listener exist.
        ChangeSelectedDate();


    }

    /**
     * Week mode is one row with in-dates only for the first month and no month boundaries, so
     * weeks page continuously. Month mode is six rows with month boundaries.
     */
    void ChangeCalendarMode() {
        if (showingweek) {
            calendarView.updateMonthConfiguration(InDateStyle.FIRST_MONTH, OutDateStyle.END_OF_ROW, 1 , false);
            // The selected date is scrolled to only if it lies in the tracked month. Otherwise the
            // tracked date is used.
            if(issamemonth(firstdatecurrentmonthshowing, selecteddate)){
                calendarView.scrollToDate(selecteddate);
            }else {
                calendarView.scrollToDate(firstdatecurrentmonthshowing);
            }
            showmonthiv.setVisibility(View.VISIBLE);
            showweekiv.setVisibility(View.GONE);
            NotifyCalendarChanged();
        } else {
            calendarView.updateMonthConfiguration(InDateStyle.ALL_MONTHS, OutDateStyle.END_OF_ROW, 6 , true);
            NotifyCalendarChanged();
            calendarView.scrollToDate(firstdatecurrentmonthshowing);
            showmonthiv.setVisibility(View.GONE);
            showweekiv.setVisibility(View.VISIBLE);
            NotifyCalendarChanged();
        }

    }

    /**
     * Holds the day number TextView of one cell so bind can style it without looking it up again.
     */
    class DayViewContainer extends ViewContainer {
        public DayViewContainer(View view) {
            super(view);
            textView = view.findViewById(R.id.calendarDayText);
        }

        private final TextView textView;

    }
    /**
     * All values go out as decimal strings, with a 1-based month. MONTHVIEW is always "true"
     * whatever mode is showing.
     */
    void SendCallBack(int year, int month,int date) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Constants.MONTHKEY, "" + month);
        params.put(Constants.YEARKEY, "" + year);
        params.put(Constants.DATEKEY, "" + date);
        params.put(Constants.MONTHVIEW, "true");
        callback.onGetDateComplete(params);
    }

    /**
     * The header shows the selected date's year and full English month name, replacing any week
     * range text.
     */
    void ChangeSelectedDate(){
        c_year_tv.setText(selecteddate.getYear()+"");
        c_month_tv.setText(selecteddate.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
        calendarView.scrollToDate(selecteddate);
        SendCallBack(selecteddate.getYear(), selecteddate.getMonthValue(), selecteddate.getDayOfMonth());
        NotifyCalendarChanged();
    }


    /**
     * The cursors are shared by NotifyCalendarChanged, which sets their start, and bind, which
     * advances them. They only move forward while cells are bound.
     */
    int attendanceindex = 0;
    int advanceamountindex = 0;

    /**
     * The old lists and cursors are cleared first, so null or empty attendance leaves no data to
     * colour. Payments are kept only when attendance is non-empty.
     */
    public void AttendanceChanged(ArrayList<CalendarAttendanceModel> pojoArrayList,ArrayList<AdvancepaymentPojo> advancepaymentPojoArrayList) {
        attendanceindex = 0;
        advanceamountindex = 0;
        attendanceModelArrayList = null;
        this.advancepaymentPojoArrayList = null;
        if (pojoArrayList != null && pojoArrayList.size() > 0) {
            //here we need to sort the list by date ,if not sorted
            Collections.sort(pojoArrayList, new SortAttendanceByDate());
            if (advancepaymentPojoArrayList != null && advancepaymentPojoArrayList.size() > 0) {
                //here we need to sort the list by date ,if not sorted
                Collections.sort(advancepaymentPojoArrayList, new SortAdvPaymentByDate());
                // A two-pointer merge over both sorted lists. Example: attendance on days 1, 2 and
                // 4 with payments on 2, 3 and 4. Day 1 finds no match, day 2 is flagged (j=1), day
                // 4 skips payment 3 and is flagged (j=3), and the loop stops.
                int j = 0;
                for (int i = 0; i < pojoArrayList.size(); i++) {
                    // Payments earlier than the current attendance day, on days with no
                    // attendance, are all skipped before the day is compared.
                    while (j < advancepaymentPojoArrayList.size() && pojoArrayList.get(i).date.after(advancepaymentPojoArrayList.get(j).getDate())) {
                        j++;
                    }
                    if (j < advancepaymentPojoArrayList.size()) {
                        // Calendar fields are compared so that time of day does not stop a
                        // same-day match.
                        if (pojoArrayList.get(i).date.getMonth() == advancepaymentPojoArrayList.get(j).getDate().getMonth() && pojoArrayList.get(i).date.getDate() == advancepaymentPojoArrayList.get(j).getDate().getDate() && pojoArrayList.get(i).date.getYear() == advancepaymentPojoArrayList.get(j).getDate().getYear()) {
                            pojoArrayList.get(i).setAdvamountpresent(true);
                            j++;
                            if (j == advancepaymentPojoArrayList.size()) {
                                break;
                            }
                        }
                    }
                }
            }
            // The same list objects are stored, so the flags set above live on the caller's items.
            attendanceModelArrayList = pojoArrayList;
            this.advancepaymentPojoArrayList = advancepaymentPojoArrayList;
            NotifyCalendarChanged();
        }
    }
    boolean issamedate(LocalDate firstdate, LocalDate seconddate){
        if(firstdate.getYear()==seconddate.getYear() && firstdate.getMonthValue() == seconddate.getMonthValue() && firstdate.getDayOfMonth() == seconddate.getDayOfMonth()){
            return true;
        }else {
           return false;
        }
    }

    boolean issamemonth(LocalDate firstdate, LocalDate seconddate){
        if(firstdate.getYear()==seconddate.getYear() && firstdate.getMonthValue() == seconddate.getMonthValue()){
            return true;
        }else {
            return false;
        }
    }

    /**
     * In week mode each cursor is moved to the first entry on or after weekviewfirstdate. If none
     * exists, the cursor keeps its previous value. Month mode restarts both at zero.
     */
    void NotifyCalendarChanged(){
        if(showingweek) {
            if(attendanceModelArrayList!=null && attendanceModelArrayList.size()>0) {

                for (int i = 0; i < attendanceModelArrayList.size(); i++) {
                    LocalDate date = LocalDate.of( attendanceModelArrayList.get(i).date.getYear() + 1900, attendanceModelArrayList.get(i).date.getMonth() + 1,  attendanceModelArrayList.get(i).date.getDate());
                    // The same-day test is needed because after() is strict against midnight, so
                    // an entry stamped exactly at the week's midnight would not count as after it.
                    if (issamedate(date, weekviewfirstdate) || attendanceModelArrayList.get(i).date.after(Date.from(weekviewfirstdate.atStartOfDay(ZoneId.systemDefault()).toInstant()))) {
                        attendanceindex = i;
                        break;
                    }
                }
            }
            if(advancepaymentPojoArrayList!=null&& advancepaymentPojoArrayList.size()>0) {
                for (int i = 0; i < advancepaymentPojoArrayList.size(); i++) {
                    LocalDate date = LocalDate.of(advancepaymentPojoArrayList.get(i).getDate().getYear() + 1900, advancepaymentPojoArrayList.get(i).getDate().getMonth() + 1, advancepaymentPojoArrayList.get(i).getDate().getDate());
                    if (issamedate(date, weekviewfirstdate) || advancepaymentPojoArrayList.get(i).getDate().after(Date.from(weekviewfirstdate.atStartOfDay(ZoneId.systemDefault()).toInstant()))) {
                        advanceamountindex = i;
                        break;
                    }
                }
            }
        }else{
            attendanceindex = 0;
            advanceamountindex = 0;
        }
        // Rebinds every visible cell, which runs bind from the cursor positions just set.
        calendarView.notifyCalendarChanged();
    }

}
