/*
 * Drives VendorListing and the four service forms, with kinds "1" milk, "2" maid, "3" employee and
 * "4" wager, under Robolectric against the test backend that Backend reaches. The save tests fill
 * a form through its views, save it, and read the stored service back through the app's API or a
 * raw GET. The error tests wrap steps in Backend.answering(500), so each request gets an error
 * status, and check that "Server not Responding" is shown and the form stays open. The helpers
 * depend on call order: listing sets Constants.DailyServiceID before building, open consumes the
 * intent that Add starts, and pick and setTime act on the latest AlertDialog, so each must follow
 * the tap that opened its dialog.
 */
package milk.calendar;

import static milk.calendar.Backend.field;
import static milk.calendar.Backend.idle;
import static milk.calendar.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TimePicker;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import milk.calendar.APIData.APIService;
import milk.calendar.APIData.RetrofitClient;
import milk.calendar.DailyServices.Common.Activity.VendorListing;
import milk.calendar.DailyServices.Common.Model.VendorList;
import milk.calendar.DailyServices.Milk.Activity.MilkForm;
import milk.calendar.DailyServices.Milk.Activity.MilkServiceDetailByMonth;
import milk.calendar.common.Constants;
import milk.calendar.helper.datacontainer;
import milk.calender.R;

/** VendorListing and the four service forms, against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class ServiceFormJobsTest {

    @Test
    public void milkServiceAddedFromTheHomeTileShowsInItsMonth() throws Exception {
        Backend.signedIn("Milk User");
        APIService api = Backend.api();
        api.Profile_Update(null, "Milk User", "Street 1", "2", "1", "1", "411001").execute();
        // A vendor the server already knows (here from a maid service), found by phone in the form.
        String vendorPhone = Backend.newPhone();
        // The vendor is stored through a maid service, so the milk form's phone lookup can fill
        // the name "Ramesh" and pincode "411038" from it.
        api.VendorSave("Ramesh", "+91", vendorPhone, "2", "", "", "", "2024-01-01", "08:00", "[{\"day\":\"Mon\"}]",
                "9000000001", "Kothrud", "2", "1", "1", "411038", "", "", "", "", "", "", "", "", "5000").execute();
        Constants.Dashboard_holder = "1";

        // The launcher intent starts DashBoard as a cold start from the home screen would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class, launch).setup().get();
        dashBoard.findViewById(R.id.milk).performClick();
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
        // below still receives it.
        Backend.waitFor(() -> shadowOf(dashBoard).peekNextStartedActivity() != null);
        Intent next = shadowOf(dashBoard).getNextStartedActivity();
        assertEquals(VendorListing.class.getName(), next.getComponent().getClassName());

        ActivityController<VendorListing> listing = Robolectric.buildActivity(VendorListing.class, next).setup();
        assertEquals("Milk Details", text(listing.get(), R.id.title));
        Activity form = open(listing.get());

        // The tap is repeated inside the wait, because the phone-code dialog may not open until
        // its codes have loaded.
        Backend.waitFor(() -> {
            form.findViewById(R.id.vendor_phonecode).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
        });
        // Filtering with "Ind" leaves one row, and tapping it puts "91" in the code field.
        pick("Ind", 1, 0);
        assertEquals("91", text(form, R.id.vendor_phonecode));

        EditText phone = form.findViewById(R.id.vendor_phone);
        phone.requestFocus();
        phone.setText(vendorPhone);
        // Moving focus off the phone field runs the vendor lookup, which fills the name and
        // pincode asynchronously.
        form.findViewById(R.id.quantity).requestFocus();
        Backend.waitFor(() -> "Ramesh".equals(text(form, R.id.vendor_name)));
        assertEquals("411038", text(form, R.id.pincode));

        AutoCompleteTextView city = form.findViewById(R.id.city);
        city.setText("Beng");
        // Wait for an adapter holding exactly the one suggestion for "Beng" before opening the
        // dropdown.
        Backend.waitFor(() -> city.getAdapter() != null && city.getAdapter().getCount() == 1);
        city.showDropDown();
        ListView suggestions = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // Clicking the first row of the popup's list is what copies "Bengaluru" into the field.
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
        assertEquals("Bengaluru", city.getText().toString());

        // The brand dialog is only opened once the form's brandlist field is set.
        Backend.waitFor(() -> field(form, "brandlist") != null);
        form.findViewById(R.id.milk_brand).performClick();
        // Unfiltered, the brand dialog shows five rows; position 1 is "Mother Dairy", saved below
        // as brand "2".
        pick(null, 5, 1);
        assertEquals("Mother Dairy", text(form, R.id.milk_brand));
        ((EditText) form.findViewById(R.id.quantity)).setText("2");
        ((EditText) form.findViewById(R.id.price)).setText("30");

        Backend.pickDate(form.findViewById(R.id.start_date), LocalDate.of(2024, 10, 5));
        // The field shows dd-MM-yyyy, while the server stores the same day as 2024-10-05.
        assertEquals("05-10-2024", text(form, R.id.start_date));
        setTime(form, R.id.service_time, 7, 5);
        assertEquals("07:05", text(form, R.id.service_time));

        // weekend then Mon select Sun, Sat and Mon; the server keeps them in week order: Sun, Mon,
        // Sat.
        form.findViewById(R.id.weekend).performClick();
        form.findViewById(R.id.Mon).performClick();
        form.findViewById(R.id.save).performClick();
        // String.valueOf turns a null title into "null" instead of throwing while the success
        // dialog is not up yet.
        Backend.waitFor(() -> "Success".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The Success dialog's positive button is what closes the form.
        assertTrue(form.isFinishing());

        VendorList.Data.User_Services.User_own_services milk = own("1").get(0);
        assertEquals("2024-10-05", milk.getStart_date());
        assertEquals("07:05", milk.getService_time());
        assertEquals("[{\"day\":\"Sun\"},{\"day\":\"Mon\"},{\"day\":\"Sat\"}]", milk.getService_frequency());
        assertEquals("2", milk.getService_info().getBrand());
        assertEquals("2", milk.getService_info().getQty());
        assertEquals("30", milk.getService_info().getRate());
        // Bengaluru's id is city-country-state, 4-1-2.
        String vendor = get("search/" + vendorPhone);
        assertTrue(vendor, vendor.contains("\"vendor_city\":\"4\"") && vendor.contains("\"vendor_state\":\"2\""));

        // Back on the list, it closes and opens the month of the new service.
        listing.pause().resume();
        Backend.waitFor(() -> shadowOf(listing.get()).peekNextStartedActivity() != null);
        next = shadowOf(listing.get()).getNextStartedActivity();
        assertEquals(MilkServiceDetailByMonth.class.getName(), next.getComponent().getClassName());
        MilkServiceDetailByMonth month = Robolectric.buildActivity(MilkServiceDetailByMonth.class, next).setup().get();
        Spinner spinner = month.findViewById(R.id.m_vendorname_s);
        // The month screen's vendor spinner loads asynchronously and should hold only the one
        // vendor.
        Backend.waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 1);
        assertEquals("Ramesh", spinner.getAdapter().getItem(0));
    }

    @Test
    public void milkFormWithAnEmptyRequiredFieldOrNoDaysSendsNothing() throws Exception {
        Backend.signedIn("Milk Empty");
        Constants.countrycode = "91";
        Activity form = open(listing("1"));
        ((EditText) form.findViewById(R.id.vendor_phone)).setText(Backend.newPhone());
        ((EditText) form.findViewById(R.id.quantity)).setText("1");
        ((EditText) form.findViewById(R.id.price)).setText("25");
        Backend.waitFor(() -> field(form, "brandlist") != null);
        form.findViewById(R.id.milk_brand).performClick();
        pick(null, 5, 0);
        form.findViewById(R.id.daily).performClick();
        form.findViewById(R.id.save).performClick();
        // Name is checked before time and days, so the empty name stops this save first.
        assertEquals("This field is required", ((EditText) form.findViewById(R.id.vendor_name)).getError().toString());

        ((EditText) form.findViewById(R.id.vendor_name)).setText("Suresh");
        form.findViewById(R.id.save).performClick();
        // With the name filled in, the save next stops at the empty service time.
        assertEquals("This field is required", ((EditText) form.findViewById(R.id.service_time)).getError().toString());

        ((EditText) form.findViewById(R.id.service_time)).setText("06:00");
        // A second tap on daily clears the days, so this save stops at the days check with a
        // toast.
        form.findViewById(R.id.daily).performClick();
        form.findViewById(R.id.save).performClick();
        assertEquals("Please select the days", ShadowToast.getTextOfLatestToast());
        // The pause and idle let any request the save might have sent arrive before checking that
        // the server holds no service; own returns null in that case.
        Thread.sleep(300);
        idle();
        assertNull(own("1"));
    }

    @Test
    public void maidFormSavesTheMaid() throws Exception {
        Backend.signedIn("Maid User");
        Constants.countrycode = "91";
        VendorListing listing = listing("2");
        assertEquals("Maid Details", text(listing, R.id.title));
        Activity form = open(listing);
        ((EditText) form.findViewById(R.id.vendor_name)).setText("Lata");
        ((EditText) form.findViewById(R.id.vendor_phone)).setText(Backend.newPhone());
        setTime(form, R.id.service_time, 9, 30);
        form.findViewById(R.id.daily).performClick();
        form.findViewById(R.id.save).performClick();
        // No progress dialog means the save stopped at validation and sent no request.
        assertEquals("This field is required", ((EditText) form.findViewById(R.id.salary)).getError().toString());
        assertFalse(Backend.progressShowing());

        ((EditText) form.findViewById(R.id.salary)).setText("4000");
        form.findViewById(R.id.save).performClick();
        Backend.waitFor(form::isFinishing);
        assertEquals("Maid service added successfully", ShadowToast.getTextOfLatestToast());

        VendorList.Data.User_Services.User_own_services maid = own("2").get(0);
        assertEquals("Lata", maid.getService_info().getVendor_name());
        assertEquals("4000", maid.getService_info().getSalary());
        assertEquals("09:30", maid.getService_time());
        // No start date was picked, so the stored date is expected to be today.
        assertEquals(LocalDate.now().toString(), maid.getStart_date());
    }

    @Test
    public void employeeFormSavesTheDepartmentPickedAfterFiltering() throws Exception {
        Backend.signedIn("Employer");
        Constants.countrycode = "91";
        VendorListing listing = listing("3");
        assertEquals("Employee Details", text(listing, R.id.title));
        Activity form = open(listing);
        ((EditText) form.findViewById(R.id.vendor_name)).setText("Anil");
        ((EditText) form.findViewById(R.id.vendor_phone)).setText(Backend.newPhone());
        ((EditText) form.findViewById(R.id.Salary)).setText("20000");
        ((EditText) form.findViewById(R.id.work_hours)).setText("8");
        Backend.waitFor(() -> field(form, "department") != null);
        form.findViewById(R.id.department_id).performClick();
        // Filtering with "Sec" leaves the single "Security" row, which the server stores as
        // department id "4".
        pick("Sec", 1, 0);
        assertEquals("Security", text(form, R.id.department_id));
        setTime(form, R.id.service_time, 9, 0);
        setTime(form, R.id.in_time, 9, 0);
        setTime(form, R.id.out_time, 17, 0);
        // weekly selects Monday to Friday, as the stored frequency below shows.
        form.findViewById(R.id.weekly).performClick();
        form.findViewById(R.id.save).performClick();
        Backend.waitFor(form::isFinishing);
        assertEquals("Employee service added successfully", ShadowToast.getTextOfLatestToast());

        VendorList.Data.User_Services.User_own_services employee = own("3").get(0);
        assertEquals("4", employee.getService_info().getDepartment_id());
        assertEquals("09:00", employee.getService_info().getIn_time());
        assertEquals("17:00", employee.getService_info().getOut_time());
        assertEquals("8", employee.getService_info().getWork_hours());
        assertEquals("[{\"day\":\"Mon\"},{\"day\":\"Tue\"},{\"day\":\"Wed\"},{\"day\":\"Thu\"},{\"day\":\"Fri\"}]",
                employee.getService_frequency());
    }

    @Test
    public void wagerFormSavesTheTypePickedAfterFilteringAndHourlyPay() throws Exception {
        Backend.signedIn("Wager User");
        Constants.countrycode = "91";
        VendorListing listing = listing("4");
        assertEquals("Wager Details", text(listing, R.id.title));
        Activity form = open(listing);
        ((EditText) form.findViewById(R.id.vendor_name)).setText("Raju");
        ((EditText) form.findViewById(R.id.vendor_phone)).setText(Backend.newPhone());
        ((EditText) form.findViewById(R.id.work_hours)).setText("8");
        Backend.waitFor(() -> field(form, "Wager") != null);
        form.findViewById(R.id.wager_type).performClick();
        pick("Mas", 1, 0);
        assertEquals("Mason", text(form, R.id.wager_type));
        // Choosing hourly pay leaves the Salary field empty here, so the first save fails on it.
        form.findViewById(R.id.hourly).performClick();
        setTime(form, R.id.service_time, 8, 0);
        form.findViewById(R.id.daily).performClick();
        form.findViewById(R.id.save).performClick();
        assertEquals("This field is required", ((EditText) form.findViewById(R.id.Salary)).getError().toString());
        assertFalse(Backend.progressShowing());

        ((EditText) form.findViewById(R.id.Salary)).setText("100");
        form.findViewById(R.id.save).performClick();
        Backend.waitFor(form::isFinishing);
        assertEquals("Daily Wager service added successfully", ShadowToast.getTextOfLatestToast());

        // The saved service carries the wager type picked from the filtered list.
        String id = own("4").get(0).getId();
        LocalDate today = LocalDate.now();
        // The month number is sent without zero padding, as getMonthValue gives it, followed by
        // the year.
        String month = get("user-service-detail/" + id + "/" + today.getMonthValue() + "/" + today.getYear());
        assertTrue(month.contains("\"wager_type\":\"Mason\""));
    }

    @Test
    public void maidFormShowsTheFailureOfAnErrorReply() throws Exception {
        Backend.signedIn("Maid Errors");
        Constants.countrycode = "91";
        Activity form = open(listing("2"));
        // The phone code is picked while the server still answers normally; only the steps inside
        // the try get error replies.
        Backend.waitFor(() -> field(form, "phonecode") != null);
        form.findViewById(R.id.vendor_phonecode).performClick();
        pick("Ind", 1, 0);
        ((EditText) form.findViewById(R.id.vendor_name)).setText("Lata");
        ((EditText) form.findViewById(R.id.salary)).setText("4000");
        ((EditText) form.findViewById(R.id.service_time)).setText("09:30");
        form.findViewById(R.id.daily).performClick();
        // Closing the AutoCloseable at the end of the try restores normal replies, even when an
        // assertion inside fails.
        try (AutoCloseable down = Backend.answering(500)) {
            failsOnPhoneCityAndSave(form, R.id.salary);
        }
    }

    @Test
    public void employeeFormShowsTheFailureOfAnErrorReply() throws Exception {
        Backend.signedIn("Employer Errors");
        Constants.countrycode = "91";
        VendorListing listing = listing("3");
        // The departments fail to load on opening: their field then opens nothing.
        try (AutoCloseable down = Backend.answering(500)) {
            Activity failed = open(listing);
            Backend.waitFor(() -> "Server not Responding".equals(ShadowToast.getTextOfLatestToast()));
            failed.findViewById(R.id.department_id).performClick();
            // idle runs any work the tap posted; the test only needs the tap to pass without
            // error.
            idle();
        }

        // Opened outside the error block, this form loads its phone codes and departments
        // normally.
        Activity form = open(listing);
        Backend.waitFor(() -> field(form, "phonecode") != null && field(form, "department") != null);
        form.findViewById(R.id.vendor_phonecode).performClick();
        pick("Ind", 1, 0);
        ((EditText) form.findViewById(R.id.vendor_name)).setText("Anil");
        ((EditText) form.findViewById(R.id.Salary)).setText("20000");
        ((EditText) form.findViewById(R.id.work_hours)).setText("8");
        ((EditText) form.findViewById(R.id.department_id)).setText("Security");
        ((EditText) form.findViewById(R.id.service_time)).setText("09:00");
        ((EditText) form.findViewById(R.id.in_time)).setText("09:00");
        ((EditText) form.findViewById(R.id.out_time)).setText("17:00");
        form.findViewById(R.id.weekly).performClick();
        try (AutoCloseable down = Backend.answering(500)) {
            failsOnPhoneCityAndSave(form, R.id.Salary);
        }
    }

    @Test
    public void wagerFormShowsTheFailureOfAnErrorReply() throws Exception {
        Backend.signedIn("Wager Errors");
        Constants.countrycode = "91";
        VendorListing listing = listing("4");
        // The whole test runs with error replies, so the wager types never load and the type is
        // typed in by hand.
        try (AutoCloseable down = Backend.answering(500)) {
            // The wager types fail to load on opening: their field then opens nothing.
            Activity form = open(listing);
            Backend.waitFor(() -> "Server not Responding".equals(ShadowToast.getTextOfLatestToast()));
            form.findViewById(R.id.wager_type).performClick();
            idle();

            ((EditText) form.findViewById(R.id.vendor_name)).setText("Raju");
            ((EditText) form.findViewById(R.id.Salary)).setText("100");
            ((EditText) form.findViewById(R.id.work_hours)).setText("8");
            ((EditText) form.findViewById(R.id.wager_type)).setText("Mason");
            ((EditText) form.findViewById(R.id.service_time)).setText("08:00");
            form.findViewById(R.id.daily).performClick();
            failsOnPhoneCityAndSave(form, R.id.Salary);
        }
    }

    /**
     * With the server answering an error status: the phone lookup (on leaving the phone field),
     * the city search and the save each close their dialog and say the server is not responding,
     * and the form stays open.
     */
    private static void failsOnPhoneCityAndSave(Activity form, int after) {
        // Each of the three steps should add exactly one toast on top of this starting count, so
        // the waits compare against +1, +2 and +3.
        int toasts = ShadowToast.shownToastCount();
        EditText phone = form.findViewById(R.id.vendor_phone);
        phone.requestFocus();
        phone.setText(Backend.newPhone());
        // after must be a focusable field other than the phone, since moving focus to it is what
        // runs the phone lookup.
        form.findViewById(after).requestFocus();
        Backend.waitFor(() -> !Backend.progressShowing() && ShadowToast.shownToastCount() == toasts + 1);
        assertEquals("Server not Responding", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.city)).setText("Beng");
        Backend.waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        assertEquals("Server not Responding", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.save).performClick();
        Backend.waitFor(() -> !Backend.progressShowing() && ShadowToast.shownToastCount() == toasts + 3);
        assertEquals("Server not Responding", ShadowToast.getTextOfLatestToast());
        // A failed save keeps the form open rather than finishing it.
        assertFalse(form.isFinishing());
    }

    /** VendorListing as a home tile opens it, with the tile's service id. */
    private static VendorListing listing(String serviceId) {
        // The id is a static value set before the activity is built, so the listing created next
        // reads the tile's kind from it.
        Constants.DailyServiceID = serviceId;
        return Robolectric.buildActivity(VendorListing.class).setup().get();
    }

    @Test
    public void milkFormErrorRepliesShowServerNotResponding() throws Exception {
        Backend.signedIn("Milk Errors");
        Constants.DailyServiceID = "1";
        Activity failed;
        try (AutoCloseable down = Backend.answering(500)) {
            failed = Robolectric.buildActivity(MilkForm.class).setup().get();
            // messageShown is used here instead of the latest toast, because the milk form may
            // report the failure in a dialog.
            Backend.waitFor(() -> Backend.messageShown("Server not Responding"));
        }
        // After the failed load, tapping the brand field on that form is expected to open nothing.
        failed.findViewById(R.id.milk_brand).performClick();
        idle();

        Activity form = Robolectric.buildActivity(MilkForm.class).setup().get();
        Backend.waitFor(() -> field(form, "brandlist") != null && field(form, "phonecode") != null);
        form.findViewById(R.id.vendor_phonecode).performClick();
        pick("Ind", 1, 0);
        form.findViewById(R.id.milk_brand).performClick();
        pick(null, 5, 1);
        ((EditText) form.findViewById(R.id.vendor_name)).setText("Suresh");
        ((EditText) form.findViewById(R.id.quantity)).setText("1");
        ((EditText) form.findViewById(R.id.price)).setText("50");
        setTime(form, R.id.service_time, 6, 30);
        form.findViewById(R.id.Mon).performClick();
        try (AutoCloseable down = Backend.answering(500)) {
            EditText phone = form.findViewById(R.id.vendor_phone);
            phone.requestFocus();
            phone.setText(Backend.newPhone());
            form.findViewById(R.id.quantity).requestFocus();
            Backend.waitFor(() -> !Backend.progressShowing() && Backend.messageShown("Server not Responding"));
            // The phone lookup's failure is shown in an alert, which has to be dismissed before
            // the city field can be used.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ((EditText) form.findViewById(R.id.city)).setText("Beng");
            // The city search reports its failure as a toast, unlike the phone lookup and the
            // save.
            Backend.waitFor(() -> "Server not Responding".equals(ShadowToast.getTextOfLatestToast()));
            form.findViewById(R.id.save).performClick();
            Backend.waitFor(() -> !Backend.progressShowing() && Backend.messageShown("Server not Responding"));
        }
    }

    /** Taps Add on the list and opens the form it starts. */
    private static Activity open(VendorListing listing) throws Exception {
        // getNextStartedActivity removes the intent from the queue, so each open call picks up
        // only what this tap started.
        listing.findViewById(R.id.Add).performClick();
        Intent intent = shadowOf(listing).getNextStartedActivity();
        // The class is taken from the intent, so one helper opens whichever form the listing's
        // kind selects.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** In the open dropdown dialog, types the filter (if any), waits for the rows and taps one. */
    private static void pick(String filter, int rows, int position) {
        // Works on the most recent dialog, so it must be called right after the tap that opened
        // that dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.findViewById(R.id.cust_l);
        if (filter != null) {
            ((EditText) dialog.findViewById(R.id.txtsearch)).setText(filter);
        }
        // Waiting for the exact row count lets both the asynchronous loading and the filter finish
        // before the tap.
        Backend.waitFor(() -> list.getCount() == rows);
        // getChildAt needs the row to be laid out, which only holds for rows already visible in
        // the list.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    private static void setTime(Activity form, int field, int hour, int minute) {
        form.findViewById(field).performClick();
        TimePicker picker = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.timePicker1);
        picker.setHour(hour);
        picker.setMinute(minute);
        // These forms take the picked time on the dialog's negative button, and idle then lets the
        // field update.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    /** The signed-in user's own services of one kind, as the server holds them. */
    private static List<VendorList.Data.User_Services.User_own_services> own(String kind) throws IOException {
        // When none are stored the list comes back null, which the empty-form test relies on.
        return Backend.api().UserServices(kind).execute().body()
                .getData().getUser_services().getUser_own_services();
    }

    /** A raw reply of the server, for fields the app's models leave out. */
    private static String get(String path) throws IOException {
        URL url = new URL(System.getProperty(RetrofitClient.BASE_URL_SETTING) + path);
        // getInputStream throws an IOException on an error status, and that fails the calling
        // test.
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + datacontainer.access_token);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
