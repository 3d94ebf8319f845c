/*
 * Exercises the month screen of a service in Robolectric: the header counts and amounts, the week
 * and month calendar and its paging, a day's attendance switch, editing one day by swiping its
 * row, and the messages shown when replies carry status 500. Tests open a month with openMonth,
 * act on views, and wait with Backend.waitFor for text, messages or the progress indicator. They
 * then read the server's month back with serverMonth. The helpers count error dialogs, step the
 * main looper one task at a time, fling the calendar, and take the swipe callback out of the day
 * list's ItemTouchHelper.
 */
package milk.calendar;

import static milk.calendar.Backend.api;
import static milk.calendar.Backend.field;
import static milk.calendar.Backend.progressShowing;
import static milk.calendar.Backend.messageShown;
import static milk.calendar.Backend.progressShowing;
import static milk.calendar.Backend.row;
import static milk.calendar.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import milk.calendar.DailyServices.Common.Activity.EditDailyService;
import milk.calendar.DailyServices.Milk.Activity.MilkServiceDetailByMonth;
import milk.calendar.DailyServices.Milk.Model.ServiceByMonthResponse;
import milk.calendar.common.Constants;
import milk.calender.R;

/** The month of a milk service, a day's switch, and editing one day. */
@RunWith(RobolectricTestRunner.class)
public class ServiceMonthJobsTest extends MonthScreen {

    /**
     * A fresh month of service 1 has one vendor and every day present at 100 a day. This month
     * plus the two before it make up the due amount, and the two before alone make up the total.
     */
    @Test
    public void monthShowsServiceCountsAmountsRowsAndCalendarAndPages() {
        MilkServiceDetailByMonth a = openMonth("1");
        YearMonth now = YearMonth.now();
        int days = now.lengthOfMonth();
        // Day count of the two months before this one; for example 31 and 30 give 61.
        int before = now.minusMonths(1).lengthOfMonth() + now.minusMonths(2).lengthOfMonth();

        Spinner spinner = a.findViewById(R.id.m_vendorname_s);
        assertEquals(1, spinner.getAdapter().getCount());
        assertEquals("Ravi", spinner.getSelectedItem());
        assertEquals(vendorPhone + " | 07:30", text(a, R.id.m_number_tv));
        assertEquals("2 litre/day | Rs.50/litre", text(a, R.id.m_qty_tv));
        assertEquals(String.valueOf(days), text(a, R.id.progress_circular_present_tv));
        assertEquals("0", text(a, R.id.progress_circular_absent_tv));
        // With 30 days now and 61 before, due is (30 + 61) * 100.0 = 9100.0 and the total is
        // 6100.0, both compared as String.valueOf of a double.
        assertEquals(String.valueOf((days + before) * 100.0), text(a, R.id.DueAmount));
        assertEquals(String.valueOf(before * 100.0), text(a, R.id.Total_amnt));
        assertEquals(days, rows(a).getAdapter().getItemCount());

        // Week mode: one row, this month's days that are not today marked present.
        ViewGroupHolder cal = new ViewGroupHolder(a.findViewById(R.id.calendarview));
        // In week mode the calendar has one row of seven cells, Monday in column 0.
        assertEquals(1, cal.group.getChildCount());
        LocalDate monday = LocalDate.now().with(java.time.DayOfWeek.MONDAY);
        for (int i = 0; i < 7; i++) {
            LocalDate d = monday.plusDays(i);
            // Days of this week that fall in another month, and today, are skipped; only this
            // month's other days are expected with the present background.
            if (YearMonth.from(d).equals(now) && !d.equals(LocalDate.now())) {
                assertEquals(R.drawable.c_present_bg, background(cal.cell(0, i).findViewById(R.id.calendarDayText)));
            }
        }

        // Month mode shows the month's rows; paging back loads the month shown.
        a.findViewById(R.id.showmonthiv).performClick();
        // Month mode is told apart from week mode by having more than one row.
        Backend.waitFor(() -> cal.group.getChildCount() > 1);
        // +1 flings from left to right, paging to the previous month; the list must then hold that
        // month's days and Constants.Month must match it.
        fling(cal.group, +1);
        YearMonth prev = now.minusMonths(1);
        Backend.waitFor(() -> rows(a).getAdapter() != null && rows(a).getAdapter().getItemCount() == prev.lengthOfMonth()
                && String.valueOf(prev.getMonthValue()).equals(Constants.Month));
        assertEquals(prev.getMonth().getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.ENGLISH), text(a, R.id.c_month_tv));

        // Week mode again; paging a week loads that week's month and year as they are.
        a.findViewById(R.id.showweekiv).performClick();
        // Back in week mode, -1 flings right to left, moving one week forward from the week shown.
        Backend.waitFor(() -> cal.group.getChildCount() == 1);
        fling(cal.group, -1);
        // The week shown is taken to be the one holding prev's 1st; its Monday is previousOrSame
        // and the next Monday is where the fling lands. If prev starts on a Thursday, the next
        // Monday is the 5th.
        LocalDate first = prev.atDay(1).with(java.time.temporal.TemporalAdjusters.previousOrSame(java.time.DayOfWeek.MONDAY)).plusWeeks(1);
        assertEquals(String.valueOf(first.getDayOfMonth()), ((TextView) cal.cell(0, 0).findViewById(R.id.calendarDayText)).getText().toString());
        // Constants.Month and Year follow that Monday's own month and year, also when it falls in
        // the next year, and no No data available message may appear.
        Backend.waitFor(() -> String.valueOf(first.getMonthValue()).equals(Constants.Month)
                && String.valueOf(first.getYear()).equals(Constants.Year));
        assertFalse(messageShown("No data available"));

        // daysinfo opens a popup window.
        a.findViewById(R.id.daysinfo).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /**
     * Sunday is removed from the service's days, and advances of 100 are added on a Sunday and on
     * the Monday after it. The Monday cell must then show the present-with-advance background.
     */
    @Test
    public void calendarMarksAdvanceOnServiceDayAfterAdvanceOnDayOff() throws Exception {
        MilkServiceDetailByMonth a = openMonth("1");
        String id = String.valueOf(Constants.vendorID);
        String noSunday = "[{\"day\":\"Mon\"},{\"day\":\"Tue\"},{\"day\":\"Wed\"},{\"day\":\"Thu\"},{\"day\":\"Fri\"},{\"day\":\"Sat\"}]";
        // UpdateService is called with every argument but the frequency null.
        assertEquals("success", Backend.api().UpdateService(id, null, noSunday, null, null, null, null, null, null, null, null, null).execute().body().getStatus());
        YearMonth now = YearMonth.now();
        LocalDate sunday = now.atDay(1).with(java.time.temporal.TemporalAdjusters.nextOrSame(java.time.DayOfWeek.SUNDAY));
        // If that Monday is today the pair moves a week on, as today's cell is kept out of
        // background checks; the first Sunday is day 1 to 7, so a week later still falls in this
        // month.
        if (sunday.plusDays(1).equals(LocalDate.now())) {
            sunday = sunday.plusWeeks(1);
        }
        LocalDate monday = sunday.plusDays(1);
        for (LocalDate d : new LocalDate[] {sunday, monday}) {
            assertEquals("success", Backend.api().addAdvanceAmount(id, "100", d.toString(), "").execute().body().getStatus());
        }
        // Pausing and resuming reloads the month; the advance total is 200.0, two advances of 100.
        month.pause().resume();
        Backend.waitFor(() -> "200.0".equals(text(a, R.id.AdvAmount)) && !progressShowing());

        a.findViewById(R.id.showmonthiv).performClick();
        ViewGroupHolder cal = new ViewGroupHolder(a.findViewById(R.id.calendarview));
        Backend.waitFor(() -> cal.group.getChildCount() > 1);
        // The cell index is the month's leading cells (Monday-based weekday of the 1st minus one)
        // plus the day minus one. A month starting on Wednesday has 2 leading cells, so day 9 is
        // cell 10: row 1, column 3.
        int cell = now.atDay(1).getDayOfWeek().getValue() - 1 + monday.getDayOfMonth() - 1;
        assertEquals(R.drawable.c_present_adv_amount_bg, background(cal.cell(cell / 7, cell % 7).findViewById(R.id.calendarDayText)));
        Backend.waitFor(() -> !progressShowing());
    }

    /**
     * Turning day 1's switch off marks it absent: absent 1, present one fewer, due 100 less. The
     * server then stores attendance 1 with is_half_day false.
     */
    @Test
    public void rowSwitchMarksDayAbsentAndCountsAndAmountsChange() throws Exception {
        MilkServiceDetailByMonth a = openMonth("1");
        int days = YearMonth.now().lengthOfMonth();
        String due = text(a, R.id.DueAmount);

        // Row 0 is the 1st of the month; its switch starts checked since every day is present.
        Switch toggle = row(rows(a), 0).itemView.findViewById(R.id.m_item_toogle);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        Backend.waitFor(() -> messageShown("Attendance updated Successfully."));
        Backend.waitFor(() -> "1".equals(text(a, R.id.progress_circular_absent_tv)));
        assertEquals(String.valueOf(days - 1), text(a, R.id.progress_circular_present_tv));
        assertEquals(String.valueOf(Double.parseDouble(due) - 100), text(a, R.id.DueAmount));

        ServiceByMonthResponse.Data.Service day1 = serverMonth().getService_detail().get(0);
        assertEquals(1, day1.getAttendance());
        assertEquals("false", day1.getIs_half_day());
    }

    /**
     * Swiping row 2 left starts EditDailyService for the 3rd. The test builds that activity from
     * the started intent, filters the brand picker by Nan and saves quantity 3, rate 40 and a
     * note. It then checks the server and, after a reload, the row.
     */
    @Test
    public void swipingRowEditsThatDay() throws Exception {
        MilkServiceDetailByMonth a = openMonth("1");
        // Kept to tell the reloaded adapter from the old one after pause and resume.
        RecyclerView.Adapter<?> holderAdapter = rows(a).getAdapter();
        RecyclerView.ViewHolder holder = row(rows(a), 2);
        // The callback's onSwiped is called directly instead of sending a touch gesture.
        swipeCallback(rows(a)).onSwiped(holder, ItemTouchHelper.LEFT);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(EditDailyService.class.getName(), intent.getComponent().getClassName());

        EditDailyService edit = Robolectric.buildActivity(EditDailyService.class, intent).setup().get();
        Object fragment = edit.getSupportFragmentManager().findFragmentById(R.id.replacer);
        // The fragment in replacer loads the brand list; the picker is opened only once brandlist
        // is set.
        Backend.waitFor(() -> field(fragment, "brandlist") != null);
        edit.findViewById(R.id.fmdse_brand).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = picker.findViewById(R.id.cust_l);
        ((EditText) picker.findViewById(R.id.txtsearch)).setText("Nan");
        Backend.waitFor(() -> list.getAdapter().getCount() == 1);
        View shown = list.getAdapter().getView(0, null, list);
        assertEquals("Nandini", ((TextView) shown.findViewById(R.id.brand_name)).getText().toString());
        list.performItemClick(null, 0, 0);
        assertEquals("Nandini", ((TextView) edit.findViewById(R.id.fmdse_brand)).getText().toString());
        ((EditText) edit.findViewById(R.id.fmdse_qty)).setText("3");
        ((EditText) edit.findViewById(R.id.fmdse_price)).setText("40");
        ((EditText) edit.findViewById(R.id.fmdse_notes)).setText("came late");
        edit.findViewById(R.id.save).performClick();
        Backend.waitFor(() -> messageShown("Daily Service is Edited."));

        ServiceByMonthResponse.Data.Service day3 = serverMonth().getService_detail().get(2);
        assertEquals(3.0, day3.getQty(), 0);
        assertEquals(40.0, day3.getRate(), 0);
        // Nandini is stored as brand id 3.
        assertEquals("3", day3.getBrand());
        assertEquals("came late", day3.getNote());

        month.pause().resume();
        // A new adapter shows the reload finished; the row shows the brand's name, not its id.
        Backend.waitFor(() -> rows(a).getAdapter() != null && rows(a).getAdapter() != holderAdapter
                && "Nandini".equals(((TextView) row(rows(a), 2).itemView.findViewById(R.id.m_item_brand)).getText().toString()));
        // Quantity and rate are shown as doubles, 3.0 and 40.0.
        assertEquals("3.0 Litre @ ₹ 40.0/Litre", ((TextView) row(rows(a), 2).itemView.findViewById(R.id.m_item_quantity)).getText().toString());
        assertEquals("came late", ((TextView) row(rows(a), 2).itemView.findViewById(R.id.m_item_notes)).getText().toString());
    }

    /**
     * For service 3 a right swipe opens the day editor with in time 09:00:00. Turning the half day
     * switch on and then off is saved each time, as is_half_day true and then false.
     */
    @Test
    public void employeeDayKeepsTheHalfDaySwitch() throws Exception {
        MilkServiceDetailByMonth a = openMonth("3");
        swipeCallback(rows(a)).onSwiped(row(rows(a), 0), ItemTouchHelper.RIGHT);
        EditDailyService edit = Robolectric.buildActivity(EditDailyService.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("09:00:00", ((TextView) edit.findViewById(R.id.fmdse_intime)).getText().toString());
        ((Switch) edit.findViewById(R.id.halfday)).setChecked(true);
        ((EditText) edit.findViewById(R.id.fmdse_notes)).setText("left at noon");
        edit.findViewById(R.id.save).performClick();
        Backend.waitFor(() -> messageShown("Daily Service is Edited."));
        assertEquals("true", serverMonth().getService_detail().get(0).getIs_half_day());
        ((Switch) edit.findViewById(R.id.halfday)).setChecked(false);
        edit.findViewById(R.id.save).performClick();
        // The second save shows the same message as the first, so the wait polls the server for
        // false instead.
        Backend.waitFor(() -> {
            try {
                return "false".equals(serverMonth().getService_detail().get(0).getIs_half_day());
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void monthTellsErrorStatusesKeepsAmountsInACommaLocaleAndEmptiesWhenNoServiceIsLeft() throws Exception {
        MilkServiceDetailByMonth a = openMonth("1");
        String due = text(a, R.id.DueAmount);

        // Coming back to the screen: the vendor and brand lists answer 500.
        try (AutoCloseable down = Backend.answering(500)) {
            month.pause().resume();
            // These errors come as dialogs, counted by shown; two must be showing at once.
            Backend.waitFor(() -> shown("Server not Responding") == 2);
        }
        // Dismissing between steps means shown counts only the dialogs each step brings.
        dismissDialogs();

        // Paging the calendar: the month answers 500.
        ViewGroupHolder cal = new ViewGroupHolder(a.findViewById(R.id.calendarview));
        try (AutoCloseable down = Backend.answering(500)) {
            a.findViewById(R.id.showmonthiv).performClick();
            Backend.waitFor(() -> cal.group.getChildCount() > 1);
            fling(cal.group, +1);
            Backend.waitFor(() -> shown("Server not Responding") > 0 && !progressShowing());
        }
        dismissDialogs();

        // The month loads, then its advances answer 500.
        month.pause().resume();
        // Stepping stops as soon as the progress indicator shows, so the 500 status is in place
        // before any later reply is handled.
        stepUntil(Backend::progressShowing);
        try (AutoCloseable down = Backend.answering(500)) {
            Backend.waitFor(() -> shown("Server not Responding") > 0 && !progressShowing());
        }
        dismissDialogs();

        // A phone set to a decimal comma shows the same amounts.
        Locale locale = Locale.getDefault();
        // GERMANY writes decimals with a comma; the due amount must come out the same as before.
        // Clearing the field first lets the wait see the new value, and finally restores the
        // default so later tests keep their locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            ((TextView) a.findViewById(R.id.DueAmount)).setText("");
            month.pause().resume();
            Backend.waitFor(() -> !text(a, R.id.DueAmount).isEmpty() && !progressShowing());
            assertEquals(due, text(a, R.id.DueAmount));
        } finally {
            Locale.setDefault(locale);
        }

        // The service is deleted elsewhere; coming back leaves nothing to pick.
        api().deleteService(String.valueOf(Constants.vendorID)).execute();
        month.pause().resume();
        Spinner spinner = a.findViewById(R.id.m_vendorname_s);
        Backend.waitFor(() -> spinner.getAdapter().getCount() == 0 && !progressShowing());
    }

    /**
     * A failing attendance update shows the error, leaves the switch checked and leaves the
     * server's attendance unchanged.
     */
    @Test
    public void rowSwitchUnderAnErrorStatusTellsAndKeepsTheDay() throws Exception {
        MilkServiceDetailByMonth a = openMonth("1");
        int attendance = serverMonth().getService_detail().get(0).getAttendance();
        try (AutoCloseable down = Backend.answering(500)) {
            ((Switch) row(rows(a), 0).itemView.findViewById(R.id.m_item_toogle)).performClick();
            Backend.waitFor(() -> messageShown("Server not Responding") && !progressShowing());
        }
        assertTrue(((Switch) row(rows(a), 0).itemView.findViewById(R.id.m_item_toogle)).isChecked());
        assertEquals(attendance, serverMonth().getService_detail().get(0).getAttendance());
    }

    /**
     * The day editor shows one error dialog when its load fails and a second when its save fails;
     * the day's note on the server stays as it was.
     */
    @Test
    public void dayEditUnderAnErrorStatusTells() throws Exception {
        MilkServiceDetailByMonth a = openMonth("1");
        swipeCallback(rows(a)).onSwiped(row(rows(a), 2), ItemTouchHelper.LEFT);
        Intent intent = shadowOf(a).getNextStartedActivity();
        String note = serverMonth().getService_detail().get(2).getNote();
        try (AutoCloseable down = Backend.answering(500)) {
            EditDailyService edit = Robolectric.buildActivity(EditDailyService.class, intent).setup().get();
            Backend.waitFor(() -> shown("Server not Responding") == 1);
            edit.findViewById(R.id.fmdse_brand).performClick();
            ((EditText) edit.findViewById(R.id.fmdse_notes)).setText("came late");
            edit.findViewById(R.id.save).performClick();
            Backend.waitFor(() -> shown("Server not Responding") == 2 && !progressShowing());
        }
        assertEquals(note, serverMonth().getService_detail().get(2).getNote());
    }

    // ---- helpers ----

    /** How many showing dialogs have this message. */
    private static int shown(String message) {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Each dialog is checked with isShowing, so dismissed ones do not count, and the
            // message text must match exactly.
            TextView m = d.isShowing() ? d.findViewById(android.R.id.message) : null;
            if (m != null && m.getText().toString().equals(message)) n++;
        }
        return n;
    }

    /** Runs the main looper's tasks one at a time until the condition holds, so no reply after it is handled yet. */
    private static void stepUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Ten-second limit; the assertion fails the test instead of looping forever.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            // With nothing queued it sleeps 5 ms so replies from other threads can post work;
            // otherwise it runs exactly one task, so the condition is checked between every task.
            if (shadowOf(android.os.Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                shadowOf(android.os.Looper.getMainLooper()).runOneTask();
            }
        }
    }

    private static void dismissDialogs() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            d.dismiss();
        }
    }

    private static int background(View v) {
        // Resource id the view's background drawable was made from, for comparing with R.drawable
        // ids.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /** A horizontal fling over the calendar: +1 to the left page, -1 to the right page. */
    private static void fling(View v, int direction) {
        // Lets a second of main-looper time pass first, so tasks queued before the gesture have
        // run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        long t = SystemClock.uptimeMillis();
        // Both paths cover 800 pixels at y 20: +1 goes from x 100 to 900, left to right, and -1
        // the other way.
        float from = direction > 0 ? 100 : 900, to = direction > 0 ? 900 : 100;
        // Down, one move halfway and up, 10 ms apart, all sharing the down time t.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (from + to) / 2, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, 20, 0));
        Backend.waitFor(() -> true);
    }

    /** The screen's swipe callback, as the ItemTouchHelper attached to the day list holds it. */
    private static ItemTouchHelper.Callback swipeCallback(RecyclerView rv) {
        // Decorations are searched from the last; an ItemTouchHelper attached to a RecyclerView
        // adds itself as an item decoration, and its callback is read from the mCallback field.
        for (int i = rv.getItemDecorationCount() - 1; i >= 0; i--) {
            if (rv.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                return (ItemTouchHelper.Callback) field(rv.getItemDecorationAt(i), "mCallback");
            }
        }
        throw new AssertionError("no swipe helper on the day list");
    }

    /**
     * Wraps the calendar view so cells are addressed by row and column: each child of group is a
     * week row, and each row's child is a day cell.
     */
    private static final class ViewGroupHolder {
        final android.view.ViewGroup group;

        ViewGroupHolder(android.view.ViewGroup group) {
            this.group = group;
        }

        View cell(int row, int col) {
            return ((android.view.ViewGroup) group.getChildAt(row)).getChildAt(col);
        }
    }
}
