/*
 * These Robolectric tests drive the sign-up, login, password reset, contact pick and DashBoard
 * screens through their views. Requests go to the server set up by Backend.server(). Results are
 * checked both on screen and by calling the same APIService directly, so a screen that only looks
 * right does not pass. The screens keep state in statics of datacontainer and Constants, which
 * setUp resets before each test. Replies arrive asynchronously, so the tests poll with
 * Backend.waitFor rather than assume an order. Backend.answering(500) in a try-with-resources
 * makes the server fail only inside that block.
 */
package milk.calendar;

import static milk.calendar.Backend.next;
import static milk.calendar.Backend.text;
import static milk.calendar.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import milk.calendar.APIData.APIService;
import milk.calendar.Registration.CreateAccount;
import milk.calendar.Registration.LoginActivity;
import milk.calendar.Registration.OTPVerify;
import milk.calendar.common.Constants;
import milk.calendar.common.Fragment_CommingSoon;
import milk.calendar.common.Fragment_Contact;
import milk.calendar.common.Fragment_Home;
import milk.calendar.common.Fragment_Profile;
import milk.calendar.helper.datacontainer;
import milk.calender.R;

/** Sign up, log in, reset password, contact pick, DashBoard's start, drawer and tabs. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * This client checks server state apart from the screens, for example whether a login or a
     * number check succeeds.
     */
    private APIService api;

    @Before
    public void setUp() {
        Backend.server();
        api = Backend.api();
        // The statics are cleared so that one test's token, phone or welcome count cannot leak
        // into the next. Dashboard_holder "1" is the value under which DashBoard opens on page 0,
        // and the last test sets "3" and expects page 2.
        datacontainer.phoneNo = "";
        datacontainer.access_token = "";
        Constants.Welcome_count = 0;
        Constants.Dashboard_holder = "1";
    }

    /** Lets the replies of this test's screens arrive before the next test starts. */
    @After
    public void tearDown() {
        // Without this pause, a late callback from this test could land after the next setUp and
        // overwrite the statics it just reset.
        settle();
    }

    // ---- helpers ----

    /** Waits for a MessageBox (an AlertDialog other than the progress dialog) and gives its text. */
    private static String messageBox() {
        // The last message in shown order is returned, so after several boxes the newest one is
        // checked.
        Backend.waitFor(() -> !shownMessages().isEmpty());
        List<String> shown = shownMessages();
        return shown.get(shown.size() - 1);
    }

    private static List<String> shownMessages() {
        List<String> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // ProgressDialog is itself an AlertDialog, so it is excluded explicitly. Only dialogs
            // still showing count, which drops boxes that were dismissed.
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()
                    && shadowOf((AlertDialog) d).getMessage() != null) {
                out.add(shadowOf((AlertDialog) d).getMessage().toString());
            }
        }
        return out;
    }

    /** Lets the replies of the calls already sent arrive. */
    private static void settle() {
        // The deadline is computed once outside the lambda, so every poll compares against the
        // same instant, 1500 ms after the call.
        long until = System.currentTimeMillis() + 1500;
        Backend.waitFor(() -> System.currentTimeMillis() > until);
    }

    private static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private boolean logsIn(String phone, String password) throws IOException {
        // This is true only for the status "success". The empty arguments and the repeated phone
        // are the values this test passes for the other login fields.
        return api.login(phone, password, "", "", "", phone).execute().body().getStatus().equals("success");
    }

    private boolean registered(String phone) throws IOException {
        return api.checkexistance(phone).execute().body().getStatus().equals("success");
    }

    /**
     * The menu item's action runs as if tapped, without opening the drawer.
     */
    private static void drawer(DashBoard d, int item) {
        ((NavigationView) d.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    private static ViewPager pager(DashBoard d) {
        return d.findViewById(R.id.fragment_container);
    }

    /** Fills in the profile on the server, so check-incomplete passes. */
    private void completeProfile() throws IOException {
        api.Profile_Update("", "", "1 Main Road", "1", "1", "1", "400001").execute();
    }

    /** CreateAccount's phone field and Send OTP. */
    private static void sendOtp(CreateAccount create, String phone) {
        type(create, R.id.PhoneNo, phone);
        create.findViewById(R.id.otp).performClick();
    }

    // ---- sign up ----

    @Test
    public void signUpPicksCodeVerifiesOtpRegistersAndPrefillsLogin() throws IOException {
        LoginActivity login = login();
        login.findViewById(R.id.signup).performClick();
        CreateAccount create = next(login, CreateAccount.class);

        // The click is repeated on each poll until an alert dialog is showing, so the test does
        // not depend on how soon one click opens the picker.
        Backend.waitFor(() -> {
            create.findViewById(R.id.phonecode).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
        });
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ListView codes = picker.findViewById(R.id.cust_l);
        ((EditText) picker.findViewById(R.id.txtsearch)).setText("King");
        Backend.waitFor(() -> codes.getAdapter().getCount() == 1);
        codes.performItemClick(null, 0, 0);
        assertEquals("44", text(create, R.id.phonecode));

        String phone = Backend.newPhone();
        sendOtp(create, phone);
        OTPVerify verify = next(create, OTPVerify.class);
        // The code typed is the one Backend.printedOtp gives for this number. The details section
        // becomes visible only after verification passes.
        type(verify, R.id.otp, Backend.printedOtp(phone));
        verify.findViewById(R.id.verify).performClick();
        Backend.waitFor(() -> verify.findViewById(R.id.details).getVisibility() == View.VISIBLE);
        type(verify, R.id.name, "Asha");
        type(verify, R.id.password, "pass123");
        verify.findViewById(R.id.submit).performClick();

        LoginActivity back = next(verify, LoginActivity.class);
        assertEquals(phone, text(back, R.id.username));
        // A direct login confirms the account was stored with the picked code "44", not only shown
        // on screen.
        assertEquals("44", api.login(phone, "pass123", "", "", "", phone).execute().body().getData().getUser().getPhonecode());
    }

    @Test
    public void signUpWithKnownNumberOpensLoginAndWrongOtpRegistersNobody() throws IOException {
        String known = Backend.registered("Ravi", "pw1");
        // CreateAccount is built directly here without going through LoginActivity, so otp_type is
        // set before building.
        datacontainer.otp_type = "signup";
        CreateAccount create = Robolectric.buildActivity(CreateAccount.class).setup().get();
        sendOtp(create, known);
        // A registered number goes back to login with the number filled in and a toast, not to the
        // OTP screen.
        assertEquals(known, text(next(create, LoginActivity.class), R.id.username));
        assertEquals("This number is already registered, please log in", ShadowToast.getTextOfLatestToast());

        String phone = Backend.newPhone();
        CreateAccount again = Robolectric.buildActivity(CreateAccount.class).setup().get();
        sendOtp(again, phone);
        OTPVerify verify = next(again, OTPVerify.class);
        // A wrong code shows "Invalid OTP" and keeps the details hidden, and the direct check
        // confirms no account was created.
        type(verify, R.id.otp, "0000000");
        verify.findViewById(R.id.verify).performClick();
        assertEquals("Invalid OTP", messageBox());
        assertEquals(View.GONE, verify.findViewById(R.id.details).getVisibility());
        assertFalse(registered(phone));
    }

    // ---- log in ----

    @Test
    public void logInReachesDashBoard() throws IOException {
        String phone = Backend.registered("Meena", "pw2");
        LoginActivity login = login();
        type(login, R.id.username, phone);
        type(login, R.id.password, "pw2");
        login.findViewById(R.id.signin).performClick();
        next(login, DashBoard.class);
        assertFalse(datacontainer.access_token.isEmpty());
        // The token saved under the "countrycode" key of MyPrefs must equal the one in memory.
        assertEquals(datacontainer.access_token, login.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("countrycode", null));
        assertEquals("Meena", api.User_Details().execute().body().getData().get(0).getName());
    }

    @Test
    public void logInWithEmptyFieldOrWrongPasswordDoesNotSignIn() throws IOException {
        String phone = Backend.registered("Kiran", "pw3");
        LoginActivity login = login();
        // Username is checked first. Once it is filled, the password error shows. No dialog at all
        // means no request was sent.
        login.findViewById(R.id.signin).performClick();
        assertEquals("This field is required", ((EditText) login.findViewById(R.id.username)).getError().toString());
        type(login, R.id.username, phone);
        login.findViewById(R.id.signin).performClick();
        assertEquals("This field is required", ((EditText) login.findViewById(R.id.password)).getError().toString());
        assertNull(ShadowAlertDialog.getLatestDialog());

        type(login, R.id.password, "wrong");
        login.findViewById(R.id.signin).performClick();
        assertEquals("Invalid phone number or password", messageBox());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void logInOnServerErrorShowsTheFailure() throws Exception {
        LoginActivity login = login();
        type(login, R.id.username, Backend.newPhone());
        type(login, R.id.password, "pw4");
        // The test waits for the progress dialog to close before leaving the block, so the reply
        // arrives while the 500 answers are still on.
        try (AutoCloseable down = Backend.answering(500)) {
            login.findViewById(R.id.signin).performClick();
            Backend.waitFor(() -> !Backend.progressShowing());
        }
        assertEquals("Server not Responding", messageBox());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    // ---- reset password ----

    @Test
    public void forgotPasswordResetsItThroughOtp() throws IOException {
        String phone = Backend.registered("Sunil", "old1");
        LoginActivity login = login();
        login.findViewById(R.id.forgot_password).performClick();
        CreateAccount create = next(login, CreateAccount.class);
        // Forgot password reuses CreateAccount, with the title "Change Password".
        assertEquals("Change Password", text(create, R.id.create_account));
        sendOtp(create, phone);
        OTPVerify verify = next(create, OTPVerify.class);
        type(verify, R.id.otp, Backend.printedOtp(phone));
        verify.findViewById(R.id.verify).performClick();
        Backend.waitFor(() -> verify.findViewById(R.id.details).getVisibility() == View.VISIBLE);
        // In reset mode the name field is hidden and only the password is asked for.
        assertEquals(View.GONE, verify.findViewById(R.id.name).getVisibility());
        type(verify, R.id.password, "new1");
        verify.findViewById(R.id.submit).performClick();
        next(verify, LoginActivity.class);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        // The old password must now fail and the new one must work.
        assertFalse(logsIn(phone, "old1"));
        assertTrue(logsIn(phone, "new1"));
    }

    @Test
    public void resetForUnknownNumberSendsNoOtp() {
        datacontainer.otp_type = "Password_Reset";
        CreateAccount create = Robolectric.buildActivity(CreateAccount.class).setup().get();
        String phone = Backend.newPhone();
        sendOtp(create, phone);
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This number is not registered", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(create).getNextStartedActivity());
        // A null printedOtp means no OTP was made for the number.
        assertNull(Backend.printedOtp(phone));
    }

    @Test
    public void sendOtpOnServerErrorShowsTheFailure() throws Exception {
        datacontainer.otp_type = "signup";
        CreateAccount create = Robolectric.buildActivity(CreateAccount.class).setup().get();
        // The pause lets the replies from CreateAccount's start arrive before the 500 answers
        // begin, so those calls do not fail.
        settle();
        String phone = Backend.newPhone();
        try (AutoCloseable down = Backend.answering(500)) {
            sendOtp(create, phone);
            Backend.waitFor(() -> !Backend.progressShowing());
        }
        assertEquals("Server not Responding", ShadowToast.getTextOfLatestToast());

        // The server answers the number check (a new number goes on to the OTP), then the OTP fails.
        int toasts = ShadowToast.shownToastCount();
        sendOtp(create, phone);
        try (AutoCloseable down = Backend.answering(500)) {
            Backend.waitFor(() -> ShadowToast.shownToastCount() > toasts && !Backend.progressShowing());
        }
        assertEquals("Server not Responding", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(create).getNextStartedActivity());
        assertNull(Backend.printedOtp(phone));
    }

    // ---- contact pick ----

    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
            // The cursor takes the requested projection, and its one row gives values in the order
            // id, name, number. The test checks that picking it turns "+91 98765 43210" into
            // "9876543210".
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"1", "Ramesh", "+91 98765 43210"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void pickedContactFillsPhoneField() {
        // Registering the provider under the contacts authority and granting READ_CONTACTS makes
        // the picker read this one row.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        datacontainer.otp_type = "signup";
        CreateAccount create = Robolectric.buildActivity(CreateAccount.class).setup().get();
        create.findViewById(R.id.get_contact_iv).performClick();
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        pick.getListView().performItemClick(null, 0, 0);
        assertEquals("9876543210", text(create, R.id.PhoneNo));
    }

    // ---- DashBoard's start ----

    @Test
    public void startGreetsLoadsDetailsAndSendsIncompleteProfileToProfileTab() throws IOException {
        Backend.signedIn("Latha");
        DashBoard dash = Robolectric.buildActivity(DashBoard.class).setup().get();
        // Page 3 is Fragment_Profile. An incomplete profile moves the pager there and shows a
        // prompt after the greeting, which stays the first message.
        Backend.waitFor(() -> "Latha".equals(Constants.Name) && pager(dash).getCurrentItem() == 3);
        assertEquals("Please complete your profile", messageBox());
        assertEquals("Welcome! Latha", shownMessages().get(0));
    }

    @Test
    public void startWithCompleteProfileStaysOnHome() throws IOException {
        Backend.signedIn("Gopal");
        completeProfile();
        DashBoard dash = Robolectric.buildActivity(DashBoard.class).setup().get();
        Backend.waitFor(() -> "Gopal".equals(Constants.Name));
        settle();
        // With a complete profile the greeting is the only message shown and the pager stays on
        // page 0.
        assertEquals(Arrays.asList("Welcome! Gopal"), shownMessages());
        assertEquals(0, pager(dash).getCurrentItem());
    }

    // ---- drawer ----

    @Test
    public void drawerOpensAboutContactChangePasswordAndLogsOut() throws IOException {
        Backend.signedIn("Usha");
        completeProfile();
        DashBoard dash = Robolectric.buildActivity(DashBoard.class).setup().get();
        drawer(dash, R.id.aboutus);
        assertEquals("About us", next(dash, About_Us.class).getSupportActionBar().getTitle());
        drawer(dash, R.id.contact);
        assertEquals("Contact us", next(dash, Contact_Us.class).getSupportActionBar().getTitle());
        drawer(dash, R.id.change_password);
        assertEquals("Change Password", text(next(dash, CreateAccount.class), R.id.create_account));

        // The token is saved before logout and put back afterwards, so sending it again gets
        // "401". This shows that logout also ended the session on the server.
        String token = datacontainer.access_token;
        drawer(dash, R.id.logout);
        next(dash, LoginActivity.class);
        assertEquals("", datacontainer.access_token);
        assertNull(dash.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("countrycode", null));
        datacontainer.access_token = token;
        assertEquals("401", api.User_Details().execute().body().getCode());
    }

    @Test
    public void tokenUpdateAndLogOutOnServerErrorShowTheFailure() throws Exception {
        Backend.signedIn("Hari");
        String token = datacontainer.access_token;
        // Inside this block every reply fails. DashBoard's start shows the message, logout shows a
        // toast and starts nothing, and the token is left unchanged.
        try (AutoCloseable down = Backend.answering(500)) {
            DashBoard dash = Robolectric.buildActivity(DashBoard.class).setup().get();
            Backend.waitFor(() -> Backend.messageShown("Server not Responding"));
            drawer(dash, R.id.logout);
            Backend.waitFor(() -> !Backend.progressShowing());
            assertEquals("Server not Responding", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(dash).getNextStartedActivity());
        }
        assertEquals(token, datacontainer.access_token);
    }

    // ---- bottom tabs ----

    @Test
    public void bottomTabsSwitchPagesAndHolderPicksFirstPage() throws IOException {
        Backend.signedIn("Vinod");
        completeProfile();
        DashBoard dash = Robolectric.buildActivity(DashBoard.class).setup().get();
        ViewPager pager = pager(dash);
        int[] tabs = {R.id.home, R.id.report, R.id.payment, R.id.Account};
        Class<?>[] pages = {Fragment_Home.class, Fragment_Contact.class, Fragment_CommingSoon.class, Fragment_Profile.class};
        settle();
        // The tabs are walked from 3 down to 0 because DashBoard starts on page 0. Clicking Home
        // first would not move the pager and would prove nothing.
        for (int i = 3; i >= 0; i--) {
            dash.findViewById(tabs[i]).performClick();
            Backend.idle();
            assertEquals(i, pager.getCurrentItem());
            Fragment shown = dash.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.fragment_container + ":" + i);
            assertEquals(pages[i], shown.getClass());
            assertTrue(shown.getUserVisibleHint());
        }

        // The holder is read when DashBoard is built, so "3" makes the new screen open on page 2.
        Constants.Dashboard_holder = "3";
        DashBoard third = Robolectric.buildActivity(DashBoard.class).setup().get();
        assertEquals(2, pager(third).getCurrentItem());
    }
}
