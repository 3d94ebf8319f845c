/*
 * Drives the milk service's month screen through its edit, delete, advance-payment and share
 * actions with Robolectric, then checks each result by reading the backend through Backend.api().
 * Each test opens a month with openMonth, taps through the popup, sheet or dialogs, and waits with
 * Backend.waitFor for a message, the progress indicator or a text. It then reads the server's copy
 * of the month, advances or own services. Error paths open Backend.answering(500) in
 * try-with-resources, so the error status ends when the block closes and later checks reach the
 * server normally. The helpers find the popup list, the advance dialog and the share dialog, and
 * hold requests behind a latch for the rotation test.
 */
package milk.calendar;

import static milk.calendar.Backend.api;
import static milk.calendar.Backend.field;
import static milk.calendar.Backend.messageShown;
import static milk.calendar.Backend.next;
import static milk.calendar.Backend.pick;
import static milk.calendar.Backend.progressShowing;
import static milk.calendar.Backend.row;
import static milk.calendar.Backend.started;
import static milk.calendar.Backend.text;
import static milk.calendar.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.YearMonth;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import milk.calendar.APIData.RetrofitClient;
import milk.calendar.DailyServices.Common.Activity.VendorListing;
import milk.calendar.DailyServices.Milk.Activity.MilkServiceDetailByMonth;
import milk.calendar.DailyServices.Milk.Model.AdvPaymentHistory;
import milk.calendar.DailyServices.Milk.Model.ServiceByMonthResponse;
import milk.calendar.Registration.LoginActivity;
import milk.calendar.common.Constants;
import milk.calendar.helper.datacontainer;
import milk.calender.R;

/** Edit and delete the service, advance payments, sharing the calendar. */
@RunWith(RobolectricTestRunner.class)
public class ServiceManageJobsTest extends MonthScreen {

    /**
     * The edit takes Sunday out of the week and sets time 06:15, quantity 3 and rate 45. The brand
     * is picked by typing its prefix. The test checks the server's service record, then the month
     * header after a pause and resume reload it.
     */
    @Test
    public void editMenuSavesDaysTimeRateQuantityAndBrand() throws Exception {
        MilkServiceDetailByMonth a = openMonth("1");
        // Item 0 of the edit/delete popup opens the edit screen.
        menu(a, 0);
        dsmilkServiceEdit edit = next(a, dsmilkServiceEdit.class);
        // Waits until the edit screen's brandlist and department fields, read through
        // Backend.field, are set, so the brand picker has entries to match.
        Backend.waitFor(() -> field(edit, "brandlist") != null && field(edit, "department") != null);
        // Clicking Sun toggles that day off; the server check below confirms it by Sun being
        // absent from the frequency while Sat stays.
        edit.findViewById(R.id.Sun).performClick();
        type(edit, R.id.ChangeTime, "06:15");
        type(edit, R.id.ChangeQuantity, "3");
        type(edit, R.id.ChangePrice, "45");
        // pick types the prefix Moth and selects the match; the field then holds the full brand
        // name.
        pick(edit.findViewById(R.id.ChangeBrand), "Moth");
        assertEquals("Mother Dairy", text(edit, R.id.ChangeBrand));
        edit.findViewById(R.id.save).performClick();
        Backend.waitFor(() -> messageShown("Service updated successfully"));

        // Reads the month back from the server, so the asserts check what was saved rather than
        // what the screen shows.
        ServiceByMonthResponse.Data.user_service_detail s = serverMonth().getUser_service_details();
        assertEquals("06:15", s.getService_time());
        assertFalse(s.getService_frequency().contains("Sun"));
        assertTrue(s.getService_frequency().contains("Sat"));
        assertEquals("3", s.getService_info().getQty());
        assertEquals("45", s.getService_info().getRate());
        // The brand is stored by id: Mother Dairy is saved as 2.
        assertEquals("2", s.getService_info().getBrand());

        // Pausing and resuming makes the month screen reload, so the header must show the new
        // quantity and rate, and the new time after the vendor phone.
        month.pause().resume();
        Backend.waitFor(() -> text(a, R.id.m_qty_tv).equals("3 litre/day | Rs.45/litre"));
        assertEquals(vendorPhone + " | 06:15", text(a, R.id.m_number_tv));
    }

    /**
     * Service 3 carries a department, working hours and a salary; changing the department and
     * hours must leave the brand empty and the salary as it was.
     */
    @Test
    public void editingEmployeeDepartmentLeavesTheBrandAlone() throws Exception {
        MilkServiceDetailByMonth a = openMonth("3");
        menu(a, 0);
        dsmilkServiceEdit edit = next(a, dsmilkServiceEdit.class);
        // Accounts in the department field and a set BrandID show that the edit screen has loaded
        // the current values.
        Backend.waitFor(() -> "Accounts".equals(text(edit, R.id.department_id)) && field(edit, "BrandID") != null);
        pick(edit.findViewById(R.id.department_id), "Sal");
        assertEquals("Sales", text(edit, R.id.department_id));
        type(edit, R.id.working_hours, "9");
        edit.findViewById(R.id.save).performClick();
        Backend.waitFor(() -> messageShown("Service updated successfully"));

        ServiceByMonthResponse.Data.user_service_detail s = serverMonth().getUser_service_details();
        // Sales is stored as department id 2; the salary keeps 12000 because only department and
        // hours were changed.
        assertEquals("2", s.getService_info().getDepartment_id());
        assertEquals("9", s.getService_info().getWork_hours());
        assertEquals("12000", s.getService_info().getSalary());
        assertEquals("", s.getService_info().getBrand());
    }

    /**
     * The brand and department lists fail to load, yet the edit still saves a new quantity.
     */
    @Test
    public void editScreenWhoseBrandAndDepartmentRepliesFailStillSaves() throws Exception {
        MilkServiceDetailByMonth a = openMonth("1");
        menu(a, 0);
        dsmilkServiceEdit edit;
        // Only the opening of the edit screen runs under status 500, so its load requests show
        // Server not Responding while the later save reaches the server normally.
        try (AutoCloseable down = Backend.answering(500)) {
            edit = next(a, dsmilkServiceEdit.class);
            Backend.waitFor(() -> messageShown("Server not Responding"));
        }
        // Tapping the brand and department fields with no loaded lists must not stop the screen;
        // Backend.idle lets the work from those taps run before the quantity is typed.
        edit.findViewById(R.id.ChangeBrand).performClick();
        edit.findViewById(R.id.department_id).performClick();
        Backend.idle();
        type(edit, R.id.ChangeQuantity, "4");
        edit.findViewById(R.id.save).performClick();
        Backend.waitFor(() -> messageShown("Service updated successfully"));
        assertEquals("4", serverMonth().getUser_service_details().getService_info().getQty());
    }

    /**
     * Item 1 of the popup opens a bottom sheet tagged ModalBottomSheet. Its delete button finishes
     * the month screen, and the server's own services become null. After that, the dashboard's
     * milk tile starts VendorListing.
     */
    @Test
    public void deleteMenuRemovesServiceFromServerAndHomeTile() throws Exception {
        MilkServiceDetailByMonth a = openMonth("1");
        menu(a, 1);
        Fragment sheet = a.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet");
        Backend.waitFor(() -> sheet.getView() != null);
        sheet.getView().findViewById(R.id.delete).performClick();
        // The screen is already finishing right after the click, before any reply; the server side
        // is then checked by polling ownServices.
        assertTrue(a.isFinishing());
        Backend.waitFor(() -> ownServices() == null);

        // dash is the dashboard activity held by the test base; with no own service left its milk
        // tile goes to the vendor list.
        dash.findViewById(R.id.milk).performClick();
        assertEquals(VendorListing.class.getName(), started(dash, VendorListing.class).getComponent().getClassName());
    }

    /**
     * This test adds an advance of 300 dated the 5th of this month, edits it to 500 in its list
     * row, then deletes it. Each step is checked on the server and in the screen's advance and due
     * amounts.
     */
    @Test
    public void advancesAreAddedEditedAndDeletedAndReachTheMonth() throws Exception {
        MilkServiceDetailByMonth a = openMonth("1");
        // Due amount before any advance; an advance of 300 must lower it by exactly 300, and
        // deleting the advance must bring it back.
        double due = Double.parseDouble(text(a, R.id.DueAmount));

        Dialog form = advanceDialog(a);
        // Add reveals the new-advance fields; start_date opens a date picker in an AlertDialog.
        form.findViewById(R.id.Add).performClick();
        form.findViewById(R.id.start_date).performClick();
        AlertDialog datePicker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) datePicker.findViewById(R.id.datePicker)).updateDate(YearMonth.now().getYear(), YearMonth.now().getMonthValue() - 1, 5);
        // The date is confirmed with the picker's negative button; the saved advance below carries
        // day 5.
        datePicker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Backend.waitFor(() -> !datePicker.isShowing());
        ((EditText) form.findViewById(R.id.aaa_amount)).setText("300");
        ((EditText) form.findViewById(R.id.aaa_notes)).setText("cash");
        form.findViewById(R.id.aaa_save_btn).performClick();
        // AdvAmount shows a double, so 300 appears as 300.0; the wait also needs the progress
        // indicator gone so the due amount is final.
        Backend.waitFor(() -> "300.0".equals(text(a, R.id.AdvAmount)) && !progressShowing());
        // For example a due of 3000.0 must become 2700.0, compared as String.valueOf of the
        // double.
        assertEquals(String.valueOf(due - 300), text(a, R.id.DueAmount));
        AdvPaymentHistory.Data saved = advances().get(0);
        // getDate returns a Date; formatting it as yyyy-MM-dd and comparing it to atDay(5) checks
        // that the picked day reached the server.
        assertEquals(YearMonth.now().atDay(5).toString(), new java.text.SimpleDateFormat("yyyy-MM-dd").format(saved.getDate()));
        assertEquals("cash", saved.getNotes());

        // Reopening the dialog loads the list again, so row 0 is the advance just saved.
        form = advanceDialog(a);
        RecyclerView list = form.findViewById(R.id.advance_listing);
        RecyclerView.ViewHolder row = row(list, 0);
        // edit_view opens an editor inside the row with its own amount field and save button.
        row.itemView.findViewById(R.id.edit_view).performClick();
        ((EditText) row.itemView.findViewById(R.id.aaa_amount)).setText("500");
        row.itemView.findViewById(R.id.aaa_save_btn).performClick();
        // The edit must replace the advance, not add one: still one advance, now 500.
        Backend.waitFor(() -> advances().size() == 1 && advances().get(0).getAdvance_amount() == 500);
        // Closing the dialog with back is followed by the month showing the new total of 500.0.
        form.findViewById(R.id.back).performClick();
        Backend.waitFor(() -> "500.0".equals(text(a, R.id.AdvAmount)) && !progressShowing());

        form = advanceDialog(a);
        row(form.findViewById(R.id.advance_listing), 0).itemView.findViewById(R.id.delete_view).performClick();
        // delete_view removes the advance with no confirmation step; the list on the server
        // becomes empty.
        Backend.waitFor(() -> advances().isEmpty());
        form.findViewById(R.id.back).performClick();
        Backend.waitFor(() -> "0.0".equals(text(a, R.id.AdvAmount)) && !progressShowing());
        assertEquals(String.valueOf(due), text(a, R.id.DueAmount));
    }

    /**
     * Advances on the 5th and the 10th are made through the API. With both rows' editors open,
     * saving the first row must change only the first advance. Under status 500, a row save and a
     * row delete then end without changing the two stored advances.
     */
    @Test
    public void advanceRowSavesUnderItsOwnDayAndTellsAnErrorStatus() throws Exception {
        MilkServiceDetailByMonth a = openMonth("1");
        YearMonth now = YearMonth.now();
        // Created straight on the server; the list order puts day 5 at row 0 and day 10 at row 1,
        // which the asserts below rely on.
        api().addAdvanceAmount(String.valueOf(Constants.vendorID), "100", now.atDay(5).toString(), "first").execute();
        api().addAdvanceAmount(String.valueOf(Constants.vendorID), "200", now.atDay(10).toString(), "second").execute();

        // Both rows' edit panels open; the first row's save keeps to the first row's day.
        Dialog form = advanceDialog(a);
        RecyclerView list = form.findViewById(R.id.advance_listing);
        RecyclerView.ViewHolder first = row(list, 0);
        first.itemView.findViewById(R.id.edit_view).performClick();
        row(list, 1).itemView.findViewById(R.id.edit_view).performClick();
        ((EditText) first.itemView.findViewById(R.id.aaa_amount)).setText("150");
        first.itemView.findViewById(R.id.aaa_save_btn).performClick();
        Backend.waitFor(() -> messageShown("Advance amount saved successfully") && !progressShowing());
        // Two advances remain and the second still holds 200, so the save updated the first under
        // its own day rather than adding one or writing onto day 10.
        assertEquals(2, advances().size());
        assertEquals(150, advances().get(0).getAdvance_amount(), 0);
        assertEquals(200, advances().get(1).getAdvance_amount(), 0);

        // Under status 500 the save shows the error message and the delete only ends its progress;
        // the count is checked after the block closes so that request reaches the server.
        try (AutoCloseable down = Backend.answering(500)) {
            RecyclerView.ViewHolder again = row(list, 0);
            again.itemView.findViewById(R.id.edit_view).performClick();
            again.itemView.findViewById(R.id.aaa_save_btn).performClick();
            Backend.waitFor(() -> messageShown("Server not Responding") && !progressShowing());
            row(list, 1).itemView.findViewById(R.id.delete_view).performClick();
            Backend.waitFor(() -> !progressShowing());
        }
        assertEquals(2, advances().size());
    }

    /**
     * Loading the advance list fails with a toast. A failed save then shows exactly one more
     * toast, keeps the form open and stores nothing.
     */
    @Test
    public void advancesShowTheFailureOnErrorStatus() throws Exception {
        MilkServiceDetailByMonth a = openMonth("1");
        Dialog form;
        // Only the dialog's list request runs under status 500; the form still opens, and the
        // toast reports the error.
        try (AutoCloseable down = Backend.answering(500)) {
            form = advanceDialog(a);
        }
        assertEquals("Server not Responding", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.Add).performClick();
        // Backend.pickDate sets the 5th of this month through the start_date field.
        Backend.pickDate(form.findViewById(R.id.start_date), YearMonth.now().atDay(5));
        ((EditText) form.findViewById(R.id.aaa_amount)).setText("300");
        // Toast count before the failing save, so the assert below proves the failure showed
        // exactly one toast.
        int toasts = ShadowToast.shownToastCount();
        try (AutoCloseable down = Backend.answering(500)) {
            form.findViewById(R.id.aaa_save_btn).performClick();
            Backend.waitFor(() -> !progressShowing());
        }
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Server not Responding", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());
        assertTrue(advances().isEmpty());
    }

    /**
     * The delete sheet is opened and the screen rotated. Delete is then pressed in the sheet
     * reattached to the new activity, with an expired token, while the request is held. The
     * activity is destroyed before the reply is released, and the reply must still start
     * LoginActivity. With the real token back, the service is still on the server.
     */
    @Test
    public void deleteSheetOutlivesRotationAndItsScreenForTheReply() throws Exception {
        MilkServiceDetailByMonth a = openMonth("1");
        menu(a, 1);
        // recreate rebuilds the activity as a configuration change does; the sheet is then found
        // by its tag in the new activity's fragment manager.
        month.recreate();
        MilkServiceDetailByMonth b = month.get();
        Backend.waitFor(() -> rows(b).getAdapter() != null && !progressShowing());
        Fragment sheet = b.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet");
        Backend.waitFor(() -> sheet.getView() != null);
        String token = datacontainer.access_token;
        // The real token is kept and put back after the block, so ownServices can read the server
        // again.
        datacontainer.access_token = "expired";
        CountDownLatch release = new CountDownLatch(1);
        // heldUntil makes each request wait for release, so the screen and the sheet are gone
        // before the delete reply arrives.
        try (AutoCloseable held = heldUntil(release)) {
            sheet.getView().findViewById(R.id.delete).performClick();
            assertTrue(b.isFinishing());
            month.pause().stop().destroy();
            // The sheet has no activity at this point, so handling the reply cannot go through its
            // own activity.
            assertNull(sheet.getActivity());
            release.countDown();
            // LoginActivity must be started from b once the held reply comes back with the expired
            // token.
            started(b, LoginActivity.class);
        }
        datacontainer.access_token = token;
        assertNotNull(ownServices());
    }

    /**
     * Shares with a registered friend with edit rights, and sends an invitation to an unregistered
     * phone. The test then logs in as the friend and checks the shared service in their month
     * screen's spinner, labelled as the owner's, with Constants.Permission true.
     */
    @Test
    public void sharingReachesRegisteredUsersSpinnerAndInvitesOthers() throws Exception {
        Backend.server();
        String friend = Backend.registered("Friend", "secret2");
        MilkServiceDetailByMonth a = openMonth("1");
        share(a, friend, true);
        Backend.waitFor(() -> messageShown("Calendar shared with Friend"));
        String stranger = Backend.newPhone();
        share(a, stranger, false);
        Backend.waitFor(() -> messageShown("Invitation sent to " + stranger));

        String token = api().login(friend, "secret2", null, null, null, friend).execute().body().getData().getToken();
        // The friend's token goes into MyPrefs under both countrycode and Access_token and into
        // datacontainer, so the month screen built next runs as the friend.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("countrycode", token).putString("Access_token", token).commit();
        datacontainer.access_token = token;
        // A month activity with an intent carrying no extras lists the services shared with the
        // friend; the owner's entry reads Ravi - Owner.
        MilkServiceDetailByMonth other = Robolectric.buildActivity(MilkServiceDetailByMonth.class,
                new Intent(RuntimeEnvironment.getApplication(), MilkServiceDetailByMonth.class)).setup().get();
        Backend.waitFor(() -> ((Spinner) other.findViewById(R.id.m_vendorname_s)).getSelectedItem() != null && !progressShowing());
        assertEquals("Ravi - Owner", ((Spinner) other.findViewById(R.id.m_vendorname_s)).getSelectedItem());
        assertTrue(Constants.Permission);
    }

    // ---- helpers ----

    /**
     * Points the app at a server inside the test that holds each request until released and then
     * passes it on to the backend, answering with the backend's status and, below 400, its body.
     */
    private static AutoCloseable heldUntil(CountDownLatch release) throws IOException {
        // Read before Backend.serving is called, since serving points the app at the holding
        // server; the proxy forwards to this earlier base URL.
        String backend = System.getProperty(RetrofitClient.BASE_URL_SETTING);
        return Backend.serving(exchange -> {
            try {
                // Blocks the serving thread until the test counts the latch down; an interrupt
                // restores the flag and forwards at once.
                release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // The request URI starts with a slash, dropped by substring(1); the base URL must end
            // with a slash for the joined URL to be right.
            HttpURLConnection passed = (HttpURLConnection) new URL(backend + exchange.getRequestURI().toString().substring(1)).openConnection();
            passed.setRequestMethod(exchange.getRequestMethod());
            // Only the method and the Authorization header are passed on; no request body is
            // forwarded.
            passed.setRequestProperty("Authorization", exchange.getRequestHeaders().getFirst("Authorization"));
            // For status 400 and above getInputStream throws, so the body is left empty.
            byte[] body = passed.getResponseCode() < 400 ? passed.getInputStream().readAllBytes() : new byte[0];
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // A length of -1 tells the HTTP server that no body follows, which is the case for
            // error replies here.
            exchange.sendResponseHeaders(passed.getResponseCode(), body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    /** Opens the edit/delete popup and taps its item (0 edit, 1 delete). */
    private static void menu(Activity a, int item) {
        // The popup's ListView is found by walking the content view of the latest PopupWindow.
        a.findViewById(R.id.editdeleteoptioniv).performClick();
        ListView list = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // performItemClick takes the position and the adapter's id for that item; no row view is
        // passed.
        list.performItemClick(null, item, list.getAdapter().getItemId(item));
        // Waits on a condition that holds at once, only to let the work queued by the item click
        // run before the caller goes on.
        Backend.waitFor(() -> true);
    }

    /**
     * Depth-first search that returns the first ListView found in the tree, or null when there is
     * none.
     */
    private static ListView listIn(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = listIn(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /**
     * Taps add_advance_amount and waits for the list request. Returns the first showing dialog
     * that contains advance_listing, skipping other shown dialogs, and fails the test if none is
     * showing.
     */
    private static Dialog advanceDialog(MilkServiceDetailByMonth a) {
        a.findViewById(R.id.add_advance_amount).performClick();
        Backend.waitFor(() -> !progressShowing());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.advance_listing) != null) return d;
        }
        throw new AssertionError("advance dialog not shown");
    }

    /**
     * Reads this month's advances from the server; the reply's data is a list of lists, and the
     * first inner list holds the advances. IOException becomes an AssertionError so lambdas passed
     * to waitFor can call this.
     */
    private static List<AdvPaymentHistory.Data> advances() {
        try {
            return api().listingAdvPayment(String.valueOf(Constants.vendorID), String.valueOf(YearMonth.now().getMonthValue()),
                    String.valueOf(YearMonth.now().getYear())).execute().body().getData().get(0);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Own services as the server reports them for UserServices("1"); the delete tests expect null
     * once the last service is gone.
     */
    private static Object ownServices() {
        try {
            return api().UserServices("1").execute().body().getData().getUser_services().getUser_own_services();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Fills the share dialog with the phone, checks the edit or view radio button by the edit
     * flag, then presses share.
     */
    private static void share(Activity a, String phone, boolean edit) {
        a.findViewById(R.id.shareoptioniv).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.share_phone)).setText(phone);
        ((RadioButton) d.findViewById(edit ? R.id.share_edit : R.id.share_view)).setChecked(true);
        d.findViewById(R.id.share_btn).performClick();
    }
}
