/*
 * Drives the expense screens (the MonthlyView month list, the casual add form and the edit form)
 * through Robolectric against the server that Backend runs in-process. Each test checks both what
 * the screens show and what the server stored. setUp signs in a fresh user, so expenses seeded
 * through APIService belong to one test only and month() can assert exact counts. A test seeds
 * data, builds the screen, and lets Backend.waitFor run the main looper until the replies from the
 * server threads land. Some steps point the base URL at a server inside the test that answers 500;
 * closing the try block points it back.
 */
package milk.calendar;

import static milk.calendar.Backend.pickDate;
import static milk.calendar.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import milk.calendar.APIData.APIService;
import milk.calendar.DailyServices.Milk.Activity.EditCasualExpense;
import milk.calendar.Expenses.Adapter.ExpenseListAdapter;
import milk.calendar.Expenses.ExpenseAddCasualForm;
import milk.calendar.Expenses.Model.Expense_Monthly_Report;
import milk.calendar.Expenses.MonthlyView;
import milk.calendar.Expenses.pojo.Expenses_list;
import milk.calendar.Registration.LoginActivity;
import milk.calendar.common.Constants;
import milk.calender.R;

@RunWith(RobolectricTestRunner.class)
public class ExpenseJobsTest {

    /**
     * Fixed once when the class loads, so every date a test seeds and every month it checks come
     * from the same day.
     */
    private static final LocalDate TODAY = LocalDate.now();
    private APIService api;

    /**
     * Order matters here: the server must run before the API client and the sign-in use it. Each
     * signedIn call registers a new phone, so the user's months start empty. The Constants are
     * static app state that outlives a test, so they are reset each time. ExpenseType "Travel" is
     * the type the add and edit forms preselect, which is why tests wait for "Travel" as the sign
     * that types have loaded.
     */
    @Before
    public void setUp() throws Exception {
        Backend.server();
        api = Backend.api();
        Backend.signedIn("Expense User");
        Constants.Welcome_count = 1;
        Constants.DateValue = "";
        Constants.ExpenseType = "Travel";
    }

    /**
     * Posts straight to the server as the signed-in user and returns the id of the first expense
     * in the first group of the reply. Arguments are the type id, the amount, a note built from
     * the amount, the ISO date and the mode ("debit" or "credit"). The later asserts show some
     * type ids by name: "1" Groceries, "2" Travel, "3" Rent, "5" Entertainment, "7" Other.
     */
    private String expense(String type, String amount, LocalDate date, String mode) throws Exception {
        return api.Expense_Entry_Add(type, amount, "note " + amount, date.toString(), "1", mode).execute()
                .body().getData().get(0).get(0).getId();
    }

    /** MonthlyView as the home tile opens it, once its month has loaded. */
    private ActivityController<MonthlyView> monthly() {
        // The day list fills asynchronously, so the wait needs both an adapter and one child row
        // per day of the month, for example 30 children in a 30-day month.
        ActivityController<MonthlyView> controller = Robolectric.buildActivity(MonthlyView.class).setup();
        RecyclerView days = controller.get().findViewById(R.id.m_daylisting);
        Backend.waitFor(() -> days.getAdapter() != null && days.getChildCount() == TODAY.lengthOfMonth());
        return controller;
    }

    /** The name and amount shown for an expense, found by its menu icon. */
    private static String shown(MonthlyView view, String expenseId) {
        // The screen gives each expense's menu icon a view id equal to the expense id, so the id
        // string is parsed and looked up inside the day list. Null means that expense has no row
        // on the page.
        View icon = view.findViewById(R.id.m_daylisting).findViewById(Integer.parseInt(expenseId));
        if (icon == null) {
            return null;
        }
        // The icon's parent is the expense line; its first two children are the name and the
        // amount, joined with a space, for example "Travel 120.5".
        ViewGroup line = (ViewGroup) icon.getParent();
        return ((TextView) line.getChildAt(0)).getText() + " " + ((TextView) line.getChildAt(1)).getText();
    }

    /** Picks from a row's edit/delete menu (0 edit, 1 delete). */
    private static void rowMenu(MonthlyView view, String expenseId, int item) {
        view.findViewById(R.id.m_daylisting).findViewById(Integer.parseInt(expenseId)).performClick();
        // The icon opens a popup window; idling 100 ms lets it show before the latest popup's
        // ListView is taken and the row at the given position is clicked with its adapter id.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(menu.getChildAt(item), item, menu.getAdapter().getItemId(item));
    }

    /** Picks a type in the search-filtered picker that the field opens. */
    private static void pickType(View field, String search, String name) {
        Backend.pick(field, search);
        assertEquals(name, ((TextView) field).getText().toString());
    }

    /** Saves and returns the MessageBox that the reply brings. */
    private static AlertDialog save(android.app.Activity form) {
        // The dialog shown before the tap is remembered, so the wait ends only when the reply
        // brings a new dialog and not on one left from an earlier step.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        form.findViewById(R.id.save).performClick();
        Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Reads the report for the day's month and year and joins the expense lists of all its
     * entries. Entries whose list is null are skipped, so a month with nothing saved gives an
     * empty list.
     */
    private List<Expense_Monthly_Report.Data.Exp.expense> month(LocalDate day) throws Exception {
        List<Expense_Monthly_Report.Data.Exp.expense> out = new ArrayList<>();
        for (Expense_Monthly_Report.Data.Exp d : api.Expense_Monthly_Report(String.valueOf(day.getMonthValue()),
                String.valueOf(day.getYear())).execute().body().getData().getExpenses()) {
            if (d.getExpense() != null) {
                out.addAll(d.getExpense());
            }
        }
        return out;
    }

    /**
     * Seeds a 120.5 debit and a 900 credit on the 1st of this month, and a 5000 debit on the 10th
     * of last month. This month's header totals are therefore 120.5 and 900, and last month's rent
     * has no row.
     */
    @Test
    public void monthShowsRowsAndTotalsAndPagesToAnotherMonth() throws Exception {
        String taxi = expense("2", "120.5", TODAY.withDayOfMonth(1), "debit");
        expense("6", "900", TODAY.withDayOfMonth(1), "credit");
        LocalDate earlier = TODAY.minusMonths(1).withDayOfMonth(10);
        String rent = expense("3", "5000", earlier, "debit");

        MonthlyView view = monthly().get();
        assertEquals("120.5", text(view, R.id.debit));
        assertEquals("900", text(view, R.id.credit));
        assertEquals("Travel 120.5", shown(view, taxi));
        assertNull(shown(view, rent));

        // In month mode, paging the calendar back a month loads that month.
        view.findViewById(R.id.showmonthiv).performClick();
        Backend.idle();
        View calendar = view.findViewById(R.id.calendarview);
        // A synthetic horizontal drag on the calendar: down at x 50, move to 150, up at 250, all
        // at y 40, 20 ms apart. That is a 200 px swipe to the right.
        long t = 1000;
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 40, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 40, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 250, 40, 0));
        // The reload is asynchronous, so the debit text is what the test waits on. 5000 is the
        // rent alone, and credit drops to 0 because last month has no credit.
        Backend.waitFor(() -> text(view, R.id.debit).equals("5000"));
        assertEquals("0", text(view, R.id.credit));
        RecyclerView days = view.findViewById(R.id.m_daylisting);
        Backend.waitFor(() -> days.getChildCount() == earlier.lengthOfMonth());
        assertEquals("Rent 5000", shown(view, rent));
        assertNull(shown(view, taxi));
    }

    /**
     * Goes through the whole add path: the Add button, then the form. In the form it searches
     * "Med" to pick Medical, types 75.5 and "pills", dates the expense the 2nd and picks credit.
     * Confirming the success box finishes the form, and the server then holds exactly that one
     * expense.
     */
    @Test
    public void addedExpenseShowsInTheMonthWithItsTypeNoteDateAndMode() throws Exception {
        ActivityController<MonthlyView> monthly = monthly();
        MonthlyView view = monthly.get();
        view.findViewById(R.id.Add).performClick();
        Intent add = shadowOf(view).getNextStartedActivity();
        assertEquals(ExpenseAddCasualForm.class.getName(), add.getComponent().getClassName());
        ExpenseAddCasualForm form = Robolectric.buildActivity(ExpenseAddCasualForm.class, add).setup().get();
        // The form loads the types from the server and then shows the preselected one, so "Travel"
        // appearing means the picker has rows to filter.
        Backend.waitFor(() -> text(form, R.id.casual_expense_type).equals("Travel"));

        pickType(form.findViewById(R.id.casual_expense_type), "Med", "Medical");
        ((EditText) form.findViewById(R.id.amount)).setText("75.5");
        ((EditText) form.findViewById(R.id.notes)).setText("pills");
        LocalDate day = TODAY.withDayOfMonth(2);
        pickDate(form.findViewById(R.id.date), day);
        form.findViewById(R.id.credit).performClick();
        AlertDialog box = save(form);
        assertEquals("Expense added successfully", shadowOf(box).getMessage().toString());
        box.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.idle();
        assertTrue(form.isFinishing());

        List<Expense_Monthly_Report.Data.Exp.expense> saved = month(day);
        assertEquals(1, saved.size());
        assertEquals("Medical", saved.get(0).getExpense_name());
        assertEquals("pills", saved.get(0).getNote());
        assertEquals(day.toString(), saved.get(0).getDate());

        // Pausing and resuming makes the screen load its month again. The new row is found by the
        // id the server assigned, and it counts as credit because credit was picked, leaving debit
        // at 0.
        monthly.pause().resume();
        Backend.waitFor(() -> "Medical 75.5".equals(shown(view, saved.get(0).getId())));
        assertEquals("75.5", text(view, R.id.credit));
        assertEquals("0", text(view, R.id.debit));
    }

    /**
     * The recharge tile sets the expense type that the form preselects, so only the amount is
     * typed. No date is picked, yet the expense lands in the current month, where month(TODAY)
     * finds it.
     */
    @Test
    public void rechargeTileAddsARechargeExpense() throws Exception {
        DashBoard dash = Robolectric.buildActivity(DashBoard.class).setup().get();
        dash.findViewById(R.id.cableTV_img).performClick();
        MonthlyView view = Backend.next(dash, MonthlyView.class);
        view.findViewById(R.id.Add).performClick();
        ExpenseAddCasualForm form = Backend.next(view, ExpenseAddCasualForm.class);
        Backend.waitFor(() -> text(form, R.id.casual_expense_type).equals("Recharge"));
        ((EditText) form.findViewById(R.id.amount)).setText("199");
        assertEquals("Expense added successfully", shadowOf(save(form)).getMessage().toString());

        List<Expense_Monthly_Report.Data.Exp.expense> saved = month(TODAY);
        assertEquals("Recharge", saved.get(0).getExpense_name());
        assertEquals("199", saved.get(0).getAmount());
    }

    @Test
    public void dayRowPlusOpensTheFormForThatDayAndEmptyAmountSendsNothing() throws Exception {
        MonthlyView view = monthly().get();
        RecyclerView days = view.findViewById(R.id.m_daylisting);
        // Child 4 is the row for the 5th, since rows run from day 1 at index 0. Its plus button
        // stores that ISO date in Constants.DateValue before starting the form, which shows it in
        // its date field.
        days.getChildAt(4).findViewById(R.id.plus).performClick();
        LocalDate fifth = TODAY.withDayOfMonth(5);
        assertEquals(fifth.toString(), Constants.DateValue);
        ExpenseAddCasualForm form = Robolectric.buildActivity(ExpenseAddCasualForm.class,
                shadowOf(view).getNextStartedActivity()).setup().get();
        assertEquals(fifth.toString(), text(form, R.id.date));
        Backend.waitFor(() -> text(form, R.id.casual_expense_type).equals("Travel"));

        // With the amount empty, the form flags the field. The 300 ms of idling gives any request
        // time to be sent, and the empty 5th on the server shows that none was.
        form.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("This field is required", ((EditText) form.findViewById(R.id.amount)).getError().toString());
        assertTrue(month(fifth).isEmpty());
    }

    /**
     * Item 0 of the row menu opens the edit form for the seeded Groceries expense of 40. Amount,
     * type and date are all changed.
     */
    @Test
    public void editFromRowMenuChangesAmountTypeAndDate() throws Exception {
        String id = expense("1", "40", TODAY.withDayOfMonth(1), "debit");
        ActivityController<MonthlyView> monthly = monthly();
        MonthlyView view = monthly.get();
        rowMenu(view, id, 0);
        Intent edit = shadowOf(view).getNextStartedActivity();
        assertEquals(EditCasualExpense.class.getName(), edit.getComponent().getClassName());
        EditCasualExpense form = Robolectric.buildActivity(EditCasualExpense.class, edit).setup().get();
        Backend.waitFor(() -> text(form, R.id.Expense_type).equals("Groceries"));
        assertEquals("40", text(form, R.id.Amount));

        ((EditText) form.findViewById(R.id.Amount)).setText("45");
        pickType(form.findViewById(R.id.Expense_type), "Ent", "Entertainment");
        LocalDate day = TODAY.withDayOfMonth(3);
        pickDate(form.findViewById(R.id.date), day);
        // The edit form shows the picked date as day-month-year with zero padding, for example
        // 03-07-YYYY for the 3rd of July. The server stores it in ISO form, together with type id
        // "5" for Entertainment.
        assertEquals(String.format("%02d-%02d-%d", 3, day.getMonthValue(), day.getYear()), text(form, R.id.date));
        AlertDialog box = save(form);
        assertEquals("Expense updated successfully", shadowOf(box).getMessage().toString());

        Expense_Monthly_Report.Data.Exp.expense saved = month(day).get(0);
        assertEquals("45", saved.getAmount());
        assertEquals("5", saved.getCasual_expense_type());
        assertEquals(day.toString(), saved.getDate());

        // The mode was not touched and stays debit, so after the reload the debit total is the new
        // 45.
        monthly.pause().resume();
        Backend.waitFor(() -> "Entertainment 45".equals(shown(view, id)));
        assertEquals("45", text(view, R.id.debit));
    }

    /**
     * One edit intent from the row menu is reused for three screens. The first loads while the
     * server answers 500. The second and third run against the real server: one save is refused,
     * and one save is made while the server answers 500.
     */
    @Test
    public void editTellsRefusalsAndErrorStatuses() throws Exception {
        String id = expense("1", "40", TODAY.withDayOfMonth(1), "debit");
        MonthlyView view = monthly().get();
        rowMenu(view, id, 0);
        Intent edit = shadowOf(view).getNextStartedActivity();

        // The types answer 500: the type field has nothing to pick.
        try (AutoCloseable down = Backend.answering(500)) {
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            EditCasualExpense failing = Robolectric.buildActivity(EditCasualExpense.class, edit).setup().get();
            Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
            AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Server not Responding", shadowOf(failed).getMessage().toString());
            failing.findViewById(R.id.Expense_type).performClick();
            // With no types loaded, tapping the type field opens no picker, so the failure box is
            // still the latest dialog.
            assertEquals(failed, ShadowAlertDialog.getLatestAlertDialog());
        }

        EditCasualExpense form = Robolectric.buildActivity(EditCasualExpense.class, edit).setup().get();
        Backend.waitFor(() -> text(form, R.id.Expense_type).equals("Groceries"));
        // The server refuses the amount: told as a failure, and the form stays open.
        ((EditText) form.findViewById(R.id.Amount)).setText("45.");
        AlertDialog box = save(form);
        assertEquals("Oops", shadowOf(box).getTitle().toString());
        assertEquals("Invalid amount", shadowOf(box).getMessage().toString());
        box.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(form.isFinishing());

        // The save answers 500.
        ((EditText) form.findViewById(R.id.Amount)).setText("45");
        try (AutoCloseable down = Backend.answering(500)) {
            box = save(form);
        }
        assertEquals("Server not Responding", shadowOf(box).getMessage().toString());
        // After the failed save, the stored amount is still the original 40.
        assertEquals("40", month(TODAY.withDayOfMonth(1)).get(0).getAmount());
    }

    /**
     * Item 1 of the row menu deletes at once: the first dialog that follows already reports
     * success, and its OK button finishes MonthlyView. A fresh month screen then shows only the
     * kept expense, with type 7 shown as "Other".
     */
    @Test
    public void deleteFromRowMenuRemovesTheExpense() throws Exception {
        String kept = expense("7", "10", TODAY.withDayOfMonth(1), "debit");
        String gone = expense("2", "30", TODAY.withDayOfMonth(1), "debit");
        MonthlyView view = monthly().get();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        rowMenu(view, gone, 1);
        Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Expense deleted successfully", shadowOf(box).getMessage().toString());
        box.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.idle();
        assertTrue(view.isFinishing());

        List<Expense_Monthly_Report.Data.Exp.expense> left = month(TODAY);
        assertEquals(1, left.size());
        assertEquals(kept, left.get(0).getId());
        MonthlyView again = monthly().get();
        assertNull(shown(again, gone));
        assertEquals("Other 10", shown(again, kept));
    }

    /**
     * Logging out on the server ends the token the app keeps in its preferences. Opening the month
     * then starts LoginActivity, and no "Unauthenticated" message box is left on screen.
     */
    @Test
    public void monthWithAnEndedSessionOpensLogin() throws Exception {
        api.logout("").execute();
        MonthlyView view = Robolectric.buildActivity(MonthlyView.class).setup().get();
        Backend.started(view, LoginActivity.class);
        assertFalse(Backend.messageShown("Unauthenticated"));
    }

    @Test
    public void reboundRowsShowOnlyTheirOwnDaysExpenses() throws Exception {
        // Seeds one debit on each of the last five days, each with the day number as its amount,
        // for example days 26 to 30 in a 30-day month.
        int last = TODAY.lengthOfMonth();
        String lastId = null;
        for (int day = last - 4; day <= last; day++) {
            lastId = expense("7", String.valueOf(day), TODAY.withDayOfMonth(day), "debit");
        }
        MonthlyView view = monthly().get();
        RecyclerView days = view.findViewById(R.id.m_daylisting);

        // The last day's expense goes and every row is bound again, on the holders that the list
        // keeps for reuse.
        ((ExpenseListAdapter) days.getAdapter()).editItem(last - 1,
                new Expenses_list(null, null, null, null, null, TODAY.withDayOfMonth(last).toString(), null));
        // The last day's item is replaced by one that holds only its date, with every other field
        // null, so that day has no expenses. Rebinding all rows is what the loop then checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(shown(view, lastId));
        for (int day = 1; day <= last; day++) {
            // Backend.row lays the list out when a position has no attached holder, so rows that
            // were scrolled off still get checked.
            View row = Backend.row(days, day - 1).itemView;
            // True only for days last-4 through last-1, the four days that still hold an expense.
            // Those rows must have two children in Layout1 and hide the plus and expense views.
            // Every other row, including the emptied last day, must have one child and both views
            // visible, so a reused holder must not keep lines from its earlier binding.
            boolean spent = day >= last - 4 && day < last;
            assertEquals(spent ? 2 : 1, ((ViewGroup) row.findViewById(R.id.Layout1)).getChildCount());
            assertEquals(spent ? View.GONE : View.VISIBLE, row.findViewById(R.id.plus).getVisibility());
            assertEquals(spent ? View.GONE : View.VISIBLE, row.findViewById(R.id.expense).getVisibility());
        }
    }

    @Test
    public void addFormWithoutTypesOrWithAnEndedSessionSavesNothing() throws Exception {
        ExpenseAddCasualForm failed;
        // The form loads its types while the server answers 500. Once it has shown the failure,
        // the try block closes and the real server is back, but the form keeps no types, so
        // tapping the field opens nothing.
        try (AutoCloseable down = Backend.answering(500)) {
            failed = Robolectric.buildActivity(ExpenseAddCasualForm.class).setup().get();
            Backend.waitFor(() -> Backend.messageShown("Server not Responding"));
        }
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        failed.findViewById(R.id.casual_expense_type).performClick();
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());

        ExpenseAddCasualForm form = Robolectric.buildActivity(ExpenseAddCasualForm.class).setup().get();
        Backend.waitFor(() -> text(form, R.id.casual_expense_type).equals("Travel"));
        ((EditText) form.findViewById(R.id.amount)).setText("50");
        // The session ends after the types have loaded. The save then gets an
        // "Oops"/"Unauthenticated" box and starts LoginActivity, and the form stays open after OK.
        api.logout("").execute();
        AlertDialog box = save(form);
        assertEquals("Oops", shadowOf(box).getTitle().toString());
        assertEquals("Unauthenticated", shadowOf(box).getMessage().toString());
        Backend.started(form, LoginActivity.class);
        box.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.idle();
        assertFalse(form.isFinishing());

        // A form opened while the session is still ended goes straight to login, and its type
        // field stays empty.
        ExpenseAddCasualForm later = Robolectric.buildActivity(ExpenseAddCasualForm.class).setup().get();
        Backend.started(later, LoginActivity.class);
        assertEquals("", text(later, R.id.casual_expense_type));
    }
}
