/*
 * Runs the dashboard and its home, contacts and profile tabs in Robolectric against the server
 * that Backend runs in-process. The tests cover the greeting and expense totals, which screen each
 * tile opens and which Constants it sets, and calling a vendor once the call permission is
 * granted. They also cover editing the profile with a picked city, and how an ended session or a
 * 500 reply is handled. Each test signs a new user in through user(), seeds data through
 * APIService, builds the screen and lets Backend.waitFor run the main looper until replies land.
 * Servers inside the test answer 500 or hold requests, and the URL is put back when each try block
 * closes.
 */
package milk.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import milk.calendar.APIData.APIService;
import milk.calendar.DailyServices.Common.Activity.VendorListing;
import milk.calendar.DailyServices.Milk.Activity.MilkServiceDetailByMonth;
import milk.calendar.Expenses.MonthlyView;
import milk.calendar.Model.User_Detail;
import milk.calendar.Registration.LoginActivity;
import milk.calendar.common.Constants;
import milk.calendar.common.Fragment_Home;
import milk.calendar.common.Fragment_Profile;
import milk.calendar.common.coming_soon;
import milk.calender.R;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private APIService api;

    /**
     * No user is signed in here; each test calls user() itself and decides whether the profile
     * gets filled. The Constants are static app state shared across tests, so they are reset
     * before each one.
     */
    @Before
    public void setUp() {
        Backend.server();
        api = Backend.api();
        Constants.Welcome_count = 1;
        Constants.Dashboard_holder = "1";
    }

    /** A signed-in user as LoginActivity leaves one (the token under both of its keys), profile optionally filled. */
    private String user(String name, boolean completeProfile) throws Exception {
        // With completeProfile, the profile gets the name, "1 Main Road", zip 411001 and three
        // ids; the profile tab later shows these as "City : Pune". Without it, the profile stays
        // as registration left it: city "0" and an empty address.
        String phone = Backend.signedIn(name);
        if (completeProfile) {
            api.Profile_Update("", name, "1 Main Road", "2", "1", "1", "411001").execute();
        }
        return phone;
    }

    private DashBoard dashBoard() {
        // A non-empty credit total and a set Constants.Name show that both the totals and the user
        // details have arrived. Only then do tile clicks and tab switches act on loaded state.
        DashBoard dash = Robolectric.buildActivity(DashBoard.class).setup().get();
        TextView credit = dash.findViewById(R.id.expense_credit);
        Backend.waitFor(() -> credit.getText().length() > 0 && Constants.Name != null && !Constants.Name.isEmpty());
        return dash;
    }

    /** The profile tab's view. */
    private static View profile(DashBoard dash) {
        // Finds the profile fragment among the dashboard's fragments. If the Account tab was never
        // opened, it throws instead of returning null.
        for (Fragment f : dash.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment_Profile) {
                return f.getView();
            }
        }
        throw new AssertionError("no profile tab");
    }

    private void milkService(String vendor, String phone) throws Exception {
        // Saves a daily service for this vendor with country code "91" and the given phone,
        // starting on the 1st of this month at 07:00. The contacts tab lists it as "Milk", and the
        // milk image tile opens the month detail once it exists.
        api.VendorSave(vendor, "91", phone, "1", "1", "2", "50", LocalDate.now().withDayOfMonth(1).toString(),
                "07:00", "1111111", null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null).execute();
    }

    private Class<?> opened(DashBoard dash, int tile) {
        // Clearing earlier starts makes the wait end on the activity started by this tile, not on
        // one started before.
        shadowOf(dash).clearNextStartedActivities();
        dash.findViewById(tile).performClick();
        Backend.waitFor(() -> shadowOf(dash).peekNextStartedActivity() != null);
        try {
            return Class.forName(shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The fragment alone in an activity, with no dashboard calls around it. */
    private static AppCompatActivity hosting(Fragment fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment and creates its view at once. Its start-up calls then
        // run with no DashBoard around it, so only the fragment's own requests reach the server.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /**
     * Points the app at a server inside the test that holds each request until released and then
     * answers as the backend does for a session that has ended (body code "401").
     */
    private static AutoCloseable endedSessionHeldUntil(CountDownLatch release) throws IOException {
        return Backend.serving(exchange -> {
            exchange.getRequestBody().readAllBytes();
            // Each request waits on its own pool thread until the latch is counted down. An
            // interrupt sets the flag again and answers at once.
            try {
                release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] body = "{\"code\":\"401\",\"status\":\"error\",\"message\":\"Unauthenticated\",\"data\":null}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The status is 200 and the ended session is signalled only by the "401" code in the
            // JSON body, so the app has to read the body to see it.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    /** Lets the replies of the calls already sent arrive. */
    private static void settle() {
        // The condition looks only at the clock, so waitFor keeps running the main looper for
        // about 1.5 s. Replies to calls already sent are handled in that time, whatever the screen
        // shows.
        long until = System.currentTimeMillis() + 1500;
        Backend.waitFor(() -> System.currentTimeMillis() > until);
    }

    @Test
    public void homeGreetsAndShowsTotalsThatFollowExpenses() throws Exception {
        user("Home User", true);
        ActivityController<DashBoard> controller = Robolectric.buildActivity(DashBoard.class).setup();
        DashBoard dash = controller.get();
        TextView debit = dash.findViewById(R.id.expense_debit);
        Backend.waitFor(() -> "Home User".equals(((TextView) dash.findViewById(R.id.username)).getText().toString())
                && debit.getText().length() > 0);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The hour picks the greeting: before 12 it is morning, from 12 to 15 afternoon, and from
        // 16 evening. For example, hour 14 gives "Good Afternoon".
        assertEquals(hour < 12 ? "Good Morning" : hour < 16 ? "Good Afternoon" : "Good Evening",
                ((TextView) dash.findViewById(R.id.status)).getText().toString());
        assertEquals("0.0", debit.getText().toString());
        assertEquals("0.0", ((TextView) dash.findViewById(R.id.expense_credit)).getText().toString());

        api.Expense_Entry_Add("2", "120.5", "taxi", LocalDate.now().toString(), "1", "debit").execute();
        api.Expense_Entry_Add("6", "1000", "pay", LocalDate.now().toString(), "1", "credit").execute();
        // Resuming reloads the totals: debit becomes 120.5, and credit becomes 1000.0 with one
        // decimal. The paid amount stays 0.0, since no service payment exists.
        controller.pause().resume();
        Backend.waitFor(() -> debit.getText().toString().equals("120.5"));
        assertEquals("1000.0", ((TextView) dash.findViewById(R.id.expense_credit)).getText().toString());
        assertEquals("0.0", ((TextView) dash.findViewById(R.id.paid_amount)).getText().toString());
    }

    @Test
    public void homeTotalsShowUnderACommaLocale() throws Exception {
        user("Comma User", true);
        api.Expense_Entry_Add("2", "120.5", "taxi", LocalDate.now().toString(), "1", "debit").execute();
        Locale locale = Locale.getDefault();
        // Under the German locale, a decimal formatted by the default locale uses a comma. The
        // asserts want "120.5", so the totals must not follow the default locale. The finally
        // block puts the locale back for later tests in the same JVM.
        Locale.setDefault(Locale.GERMANY);
        try {
            DashBoard dash = Robolectric.buildActivity(DashBoard.class).setup().get();
            TextView debit = dash.findViewById(R.id.expense_debit);
            Backend.waitFor(() -> debit.getText().length() > 0);
            assertEquals("120.5", debit.getText().toString());
            assertEquals("0.0", ((TextView) dash.findViewById(R.id.expense_credit)).getText().toString());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void endedSessionOpensLoginAndRepliesAfterLeavingAreDropped() throws Exception {
        user("Ended User", true);

        // The tabs' replies, arriving after the dashboard is left, find no screen.
        ActivityController<DashBoard> left = Robolectric.buildActivity(DashBoard.class).setup();
        settle();
        CountDownLatch release = new CountDownLatch(1);
        try (AutoCloseable held = endedSessionHeldUntil(release)) {
            // The resume sends the tabs' reload calls, and the holding server keeps them waiting.
            // The dashboard is destroyed before the latch is released, so the ended-session
            // replies arrive only after the screen is gone. settle() runs inside the try so the
            // test server is still up while the held handlers answer.
            left.pause().resume();
            left.pause().stop().destroy();
            release.countDown();
            settle();
        }

        // The session ends on the server: the home sends the user to login.
        api.logout("").execute();
        // With the session really ended, the home fragment alone is enough to start LoginActivity.
        AppCompatActivity host = hosting(new Fragment_Home());
        Backend.started(host, LoginActivity.class);
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        user("Tile User", true);
        DashBoard dash = dashBoard();

        // Tiles milk, maid, employee and vendorImage open VendorListing with DailyServiceID "1" to
        // "4". The milk image tile opens the month detail only after a milk service has been
        // seeded.
        assertEquals(VendorListing.class, opened(dash, R.id.milk));
        assertEquals("1", Constants.DailyServiceID);
        milkService("Dairy Tile", Backend.newPhone());
        assertEquals(MilkServiceDetailByMonth.class, opened(dash, R.id.milkimage));
        assertEquals(VendorListing.class, opened(dash, R.id.maid));
        assertEquals("2", Constants.DailyServiceID);
        assertEquals(VendorListing.class, opened(dash, R.id.employee));
        assertEquals("3", Constants.DailyServiceID);
        assertEquals(VendorListing.class, opened(dash, R.id.vendorImage));
        assertEquals("4", Constants.DailyServiceID);

        // The expense tiles all open MonthlyView but set different expense types: "Travel",
        // "Recharge" and "Insurance". The Rent tile sets an empty type, and the second insurance
        // tile sets "Insurance" again.
        assertEquals(MonthlyView.class, opened(dash, R.id.travel));
        assertEquals("Travel", Constants.ExpenseType);
        assertEquals(MonthlyView.class, opened(dash, R.id.cableTV_img));
        assertEquals("Recharge", Constants.ExpenseType);
        assertEquals(MonthlyView.class, opened(dash, R.id.insurance_img));
        assertEquals("Insurance", Constants.ExpenseType);
        assertEquals(MonthlyView.class, opened(dash, R.id.Rent));
        assertEquals("", Constants.ExpenseType);
        assertEquals(MonthlyView.class, opened(dash, R.id.insurance));
        assertEquals("Insurance", Constants.ExpenseType);

        for (int tile : new int[] {R.id.Remainder, R.id.i1, R.id.i2, R.id.i3, R.id.i4}) {
            assertEquals(coming_soon.class, opened(dash, tile));
        }
        coming_soon soon = Robolectric.buildActivity(coming_soon.class).setup().get();
        assertEquals("Coming soon", soon.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void contactsTabListsVendorsAndCallsOnceAllowed() throws Exception {
        user("Contact User", true);
        String vendorPhone = Backend.newPhone();
        milkService("Dairy Contact", vendorPhone);
        DashBoard dash = dashBoard();
        dash.findViewById(R.id.report).performClick();
        RecyclerView list = dash.findViewById(R.id.vendor_listing);
        // One seeded service means exactly one vendor row. Once the list has a row, the center
        // view is hidden.
        Backend.waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Dairy Contact", ((TextView) row.findViewById(R.id.vendor_name)).getText().toString());
        assertEquals("91" + vendorPhone, ((TextView) row.findViewById(R.id.phone)).getText().toString());
        assertEquals("Milk", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals(View.GONE, dash.findViewById(R.id.center).getVisibility());

        shadowOf(dash).clearNextStartedActivities();
        row.findViewById(R.id.icon_phone).performClick();
        // Without the permission, the tap only asks for CALL_PHONE. Robolectric records that
        // request as a started activity with the REQUEST_PERMISSIONS action, and no call intent
        // follows it.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(dash).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(dash).getNextStartedActivity().getAction());
        assertNull(shadowOf(dash).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row.findViewById(R.id.icon_phone).performClick();
        Intent call = shadowOf(dash).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // After the grant, the call goes to the bare phone without the "91" prefix that the row
        // displays.
        assertEquals("tel:" + vendorPhone, call.getData().toString());
    }

    @Test
    public void profileTabEditsNameAddressCityAndZip() throws Exception {
        user("Profile User", true);
        DashBoard dash = dashBoard();
        dash.findViewById(R.id.Account).performClick();
        Backend.idle();
        View profile = profile(dash);
        assertEquals("Name : Profile User", ((TextView) profile.findViewById(R.id.name)).getText().toString());
        assertEquals("Address : 1 Main Road", ((TextView) profile.findViewById(R.id.address)).getText().toString());
        assertEquals("Zipcode : 411001", ((TextView) profile.findViewById(R.id.zip)).getText().toString());
        assertEquals("City : Pune", ((TextView) profile.findViewById(R.id.city)).getText().toString());

        dash.findViewById(R.id.edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.name)).setText("Renamed User");
        ((EditText) edit.findViewById(R.id.address)).setText("9 Lake View");
        ((EditText) edit.findViewById(R.id.zipcode)).setText("560001");
        AutoCompleteTextView city = edit.findViewById(R.id.city);
        // Typing "Beng" fetches city suggestions from the server. The wait for exactly one row
        // ensures the dropdown's first item is Bengaluru before it is tapped, and the 100 ms idle
        // lets the popup show.
        city.setText("Beng");
        Backend.waitFor(() -> city.getAdapter() != null && city.getAdapter().getCount() == 1);
        city.showDropDown();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        ListPopupWindow suggestions = ShadowListPopupWindow.getLatestListPopupWindow();
        suggestions.performItemClick(0);
        assertEquals("Bengaluru", city.getText().toString());

        edit.findViewById(R.id.save).performClick();
        // A successful save starts a new activity; its intent is later used to build a second
        // dashboard. The server also fills in state "2", country "1" and city id "4" from the
        // picked city.
        Backend.waitFor(() -> shadowOf(dash).peekNextStartedActivity() != null);
        assertEquals("Profile updated successfully", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        User_Detail.Data me = api.User_Details().execute().body().getData().get(0);
        assertEquals("Renamed User", me.getName());
        assertEquals("9 Lake View", me.getAddress());
        assertEquals("4", me.getCity());
        assertEquals("2", me.getState());
        assertEquals("1", me.getCountry());
        assertEquals("Bengaluru", me.getCity_name());
        assertEquals("560001", me.getZip());

        DashBoard again = Robolectric.buildActivity(DashBoard.class, shadowOf(dash).getNextStartedActivity()).setup().get();
        again.findViewById(R.id.Account).performClick();
        Backend.idle();
        assertEquals("City : Bengaluru", ((TextView) profile(again).findViewById(R.id.city)).getText().toString());
        assertEquals("Name : Renamed User", ((TextView) profile(again).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void profileCitySearchAndSaveOnServerErrorShowTheFailure() throws Exception {
        user("Error Profile User", true);
        DashBoard dash = dashBoard();
        dash.findViewById(R.id.Account).performClick();
        Backend.idle();
        dash.findViewById(R.id.edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        AutoCompleteTextView city = edit.findViewById(R.id.city);
        // While the server answers 500, the city search reports its failure as a toast. The save
        // waits until the progress dialog is gone and the failure message is shown. The edit
        // dialog stays open and no activity is started.
        try (AutoCloseable down = Backend.answering(500)) {
            city.setText("Beng");
            Backend.waitFor(() -> "Server not Responding".equals(ShadowToast.getTextOfLatestToast()));
            edit.findViewById(R.id.save).performClick();
            Backend.waitFor(() -> !Backend.progressShowing() && Backend.messageShown("Server not Responding"));
        }
        assertTrue(edit.isShowing());
        assertNull(shadowOf(dash).getNextStartedActivity());
    }

    @Test
    public void profileWithoutAPickedCityIsRefused() throws Exception {
        user("No City User", false);
        DashBoard dash = dashBoard();
        dash.findViewById(R.id.Account).performClick();
        Backend.idle();
        dash.findViewById(R.id.edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.address)).setText("9 Lake View");
        ((EditText) edit.findViewById(R.id.zipcode)).setText("560001");
        AutoCompleteTextView city = edit.findViewById(R.id.city);

        // A blank city is flagged and nothing is sent.
        city.setText("");
        edit.findViewById(R.id.save).performClick();
        assertEquals("This field is required", city.getError().toString());

        // A typed city that was never picked is refused while the stored city is none.
        city.setText("Pune");
        edit.findViewById(R.id.save).performClick();
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please select valid city", shadowOf(box).getMessage().toString());
        assertTrue(edit.isShowing());
        User_Detail.Data me = api.User_Details().execute().body().getData().get(0);
        assertEquals("0", me.getCity());
        assertEquals("", me.getAddress());
    }
}
