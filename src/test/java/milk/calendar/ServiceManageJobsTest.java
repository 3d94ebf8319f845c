package milk.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import milk.calendar.APIData.APIService;
import milk.calendar.APIData.RetrofitClient;
import milk.calendar.DailyServices.Common.Activity.VendorListing;
import milk.calendar.DailyServices.Milk.Activity.MilkServiceDetailByMonth;
import milk.calendar.DailyServices.Milk.Model.AdvPaymentHistory;
import milk.calendar.DailyServices.Milk.Model.ServiceByMonthResponse;
import milk.calendar.common.Constants;
import milk.calendar.helper.datacontainer;
import milk.calender.R;

/** Jobs 20-23: edit and delete the service, advance payments, sharing the calendar. */
@RunWith(RobolectricTestRunner.class)
public class ServiceManageJobsTest {

    private String vendorPhone;
    private DashBoard dash;
    private ActivityController<MilkServiceDetailByMonth> month;

    @Test
    public void editMenuSavesDaysTimeRateQuantityAndBrand() throws Exception {
        MilkServiceDetailByMonth a = openMonth("1");
        menu(a, 0);
        dsmilkServiceEdit edit = Robolectric.buildActivity(dsmilkServiceEdit.class, next(a, dsmilkServiceEdit.class)).setup().get();
        Backend.waitFor(() -> field(edit, "brandlist") != null && field(edit, "department") != null);
        edit.findViewById(R.id.Sun).performClick();
        set(edit, R.id.ChangeTime, "06:15");
        set(edit, R.id.ChangeQuantity, "3");
        set(edit, R.id.ChangePrice, "45");
        pick(edit, R.id.ChangeBrand, "Moth");
        assertEquals("Mother Dairy", text(edit, R.id.ChangeBrand));
        edit.findViewById(R.id.save).performClick();
        Backend.waitFor(() -> messageShown("Service updated successfully"));

        ServiceByMonthResponse.Data.user_service_detail s = serverMonth().getUser_service_details();
        assertEquals("06:15", s.getService_time());
        assertFalse(s.getService_frequency().contains("Sun"));
        assertTrue(s.getService_frequency().contains("Sat"));
        assertEquals("3", s.getService_info().getQty());
        assertEquals("45", s.getService_info().getRate());
        assertEquals("2", s.getService_info().getBrand());

        month.pause().resume();
        Backend.waitFor(() -> text(a, R.id.m_qty_tv).equals("3 litre/day | Rs.45/litre"));
        assertEquals(vendorPhone + " | 06:15", text(a, R.id.m_number_tv));
    }

    @Test
    public void editingEmployeeDepartmentLeavesTheBrandAlone() throws Exception {
        MilkServiceDetailByMonth a = openMonth("3");
        menu(a, 0);
        dsmilkServiceEdit edit = Robolectric.buildActivity(dsmilkServiceEdit.class, next(a, dsmilkServiceEdit.class)).setup().get();
        Backend.waitFor(() -> "Accounts".equals(text(edit, R.id.department_id)) && field(edit, "BrandID") != null);
        pick(edit, R.id.department_id, "Sal");
        assertEquals("Sales", text(edit, R.id.department_id));
        set(edit, R.id.working_hours, "9");
        edit.findViewById(R.id.save).performClick();
        Backend.waitFor(() -> messageShown("Service updated successfully"));

        ServiceByMonthResponse.Data.user_service_detail s = serverMonth().getUser_service_details();
        assertEquals("2", s.getService_info().getDepartment_id());
        assertEquals("9", s.getService_info().getWork_hours());
        assertEquals("12000", s.getService_info().getSalary());
        assertEquals("", s.getService_info().getBrand());
    }

    @Test
    public void deleteMenuRemovesServiceFromServerAndHomeTile() throws Exception {
        MilkServiceDetailByMonth a = openMonth("1");
        menu(a, 1);
        Fragment sheet = a.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet");
        Backend.waitFor(() -> sheet.getView() != null);
        sheet.getView().findViewById(R.id.delete).performClick();
        assertTrue(a.isFinishing());
        Backend.waitFor(() -> ownServices() == null);

        dash.findViewById(R.id.milk).performClick();
        assertEquals(VendorListing.class.getName(), next(dash, VendorListing.class).getComponent().getClassName());
    }

    @Test
    public void advancesAreAddedEditedAndDeletedAndReachTheMonth() throws Exception {
        MilkServiceDetailByMonth a = openMonth("1");
        double due = Double.parseDouble(text(a, R.id.DueAmount));

        Dialog form = advanceDialog(a);
        form.findViewById(R.id.Add).performClick();
        form.findViewById(R.id.start_date).performClick();
        AlertDialog datePicker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) datePicker.findViewById(R.id.datePicker)).updateDate(YearMonth.now().getYear(), YearMonth.now().getMonthValue() - 1, 5);
        datePicker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Backend.waitFor(() -> !datePicker.isShowing());
        ((EditText) form.findViewById(R.id.aaa_amount)).setText("300");
        ((EditText) form.findViewById(R.id.aaa_notes)).setText("cash");
        form.findViewById(R.id.aaa_save_btn).performClick();
        Backend.waitFor(() -> "300.0".equals(text(a, R.id.AdvAmount)) && !progressShowing());
        assertEquals(String.valueOf(due - 300), text(a, R.id.DueAmount));
        AdvPaymentHistory.Data saved = advances().get(0);
        assertEquals(YearMonth.now().atDay(5).toString(), new java.text.SimpleDateFormat("yyyy-MM-dd").format(saved.getDate()));
        assertEquals("cash", saved.getNotes());

        form = advanceDialog(a);
        RecyclerView list = form.findViewById(R.id.advance_listing);
        RecyclerView.ViewHolder row = row(list, 0);
        row.itemView.findViewById(R.id.edit_view).performClick();
        ((EditText) row.itemView.findViewById(R.id.aaa_amount)).setText("500");
        row.itemView.findViewById(R.id.aaa_save_btn).performClick();
        Backend.waitFor(() -> advances().size() == 1 && advances().get(0).getAdvance_amount() == 500);
        form.findViewById(R.id.back).performClick();
        Backend.waitFor(() -> "500.0".equals(text(a, R.id.AdvAmount)) && !progressShowing());

        form = advanceDialog(a);
        row(form.findViewById(R.id.advance_listing), 0).itemView.findViewById(R.id.delete_view).performClick();
        Backend.waitFor(() -> advances().isEmpty());
        form.findViewById(R.id.back).performClick();
        Backend.waitFor(() -> "0.0".equals(text(a, R.id.AdvAmount)) && !progressShowing());
        assertEquals(String.valueOf(due), text(a, R.id.DueAmount));
    }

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
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0).edit()
                .putString("countrycode", token).putString("Access_token", token).commit();
        datacontainer.access_token = token;
        MilkServiceDetailByMonth other = Robolectric.buildActivity(MilkServiceDetailByMonth.class,
                new Intent(RuntimeEnvironment.getApplication(), MilkServiceDetailByMonth.class)).setup().get();
        Backend.waitFor(() -> ((Spinner) other.findViewById(R.id.m_vendorname_s)).getSelectedItem() != null && !progressShowing());
        assertEquals("Ravi - Owner", ((Spinner) other.findViewById(R.id.m_vendorname_s)).getSelectedItem());
        assertTrue(Constants.Permission);
    }

    // ---- helpers ----

    /** A signed-in user with one daily milk service since two months back, opened from the home tile. */
    private MilkServiceDetailByMonth openMonth(String kind) {
        try {
            String phone = Backend.signedIn("Owner");
            android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0);
            // LoginActivity keeps the token under both keys; Fragment_Home reads "Access_token".
            prefs.edit().putString("Access_token", prefs.getString("countrycode", null)).commit();
            vendorPhone = Backend.newPhone();
            String start = LocalDate.now().minusMonths(2).withDayOfMonth(1).toString();
            String days = "[{\"day\":\"Sun\"},{\"day\":\"Mon\"},{\"day\":\"Tue\"},{\"day\":\"Wed\"},{\"day\":\"Thu\"},{\"day\":\"Fri\"},{\"day\":\"Sat\"}]";
            boolean milk = kind.equals("1");
            assertEquals("success", api().VendorSave("Ravi", "91", vendorPhone, kind, milk ? "1" : null, milk ? "2" : null, milk ? "50" : null, start, "07:30", days,
                    null, null, null, null, null, null, null, null, milk ? null : "09:00:00", milk ? null : "17:00:00", milk ? null : "8",
                    milk ? null : "1", null, null, milk ? null : "12000").execute().body().getStatus());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        Constants.vendorID = 0; // as on a fresh start: no service picked yet
        dash = Robolectric.buildActivity(DashBoard.class).setup().get();
        Backend.waitFor(() -> true);
        while (shadowOf(dash).getNextStartedActivity() != null) {
            // drop what the dashboard started on its own
        }
        dash.findViewById(kind.equals("1") ? R.id.milk : R.id.employee).performClick();
        Backend.waitFor(() -> shadowOf(dash).peekNextStartedActivity() != null);
        Intent intent = shadowOf(dash).getNextStartedActivity();
        assertEquals(MilkServiceDetailByMonth.class.getName(), intent.getComponent().getClassName());
        month = Robolectric.buildActivity(MilkServiceDetailByMonth.class, intent).setup();
        MilkServiceDetailByMonth a = month.get();
        Backend.waitFor(() -> rows(a).getAdapter() != null && !text(a, R.id.DueAmount).isEmpty()
                && Constants.Month.equals(String.valueOf(YearMonth.now().getMonthValue())) && !progressShowing());
        return a;
    }

    private static APIService api() {
        return RetrofitClient.getInstance().getApi();
    }

    private ServiceByMonthResponse.Data serverMonth() throws java.io.IOException {
        return api().ServiceDetailByMonth(String.valueOf(Constants.vendorID), String.valueOf(YearMonth.now().getMonthValue()),
                String.valueOf(YearMonth.now().getYear())).execute().body().getData();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static RecyclerView rows(Activity a) {
        return a.findViewById(R.id.m_daylisting);
    }

    private static RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        if (h == null) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            rv.layout(0, 0, 1080, rv.getMeasuredHeight());
            h = rv.findViewHolderForAdapterPosition(position);
        }
        assertNotNull(h);
        return h;
    }

    private static boolean progressShowing() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof android.app.ProgressDialog && d.isShowing()) return true;
        }
        return false;
    }

    private static boolean messageShown(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView m = d.isShowing() ? d.findViewById(android.R.id.message) : null;
            if (m != null && m.getText().toString().equals(message)) return true;
        }
        return false;
    }

    private static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the edit/delete popup and taps its item (0 edit, 1 delete). */
    private static void menu(Activity a, int item) {
        a.findViewById(R.id.editdeleteoptioniv).performClick();
        ListView list = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        list.performItemClick(null, item, list.getAdapter().getItemId(item));
        Backend.waitFor(() -> true);
    }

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

    /** Waits for the activity to start the screen and returns its intent, dropping others. */
    private static Intent next(Activity a, Class<?> screen) {
        Backend.waitFor(() -> {
            Intent i = shadowOf(a).peekNextStartedActivity();
            if (i != null && !i.getComponent().getClassName().equals(screen.getName())) shadowOf(a).getNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(screen.getName());
        });
        return shadowOf(a).getNextStartedActivity();
    }

    private static void set(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** Opens a search picker from the field, types the filter and taps the one row left. */
    private static void pick(Activity a, int field, String filter) {
        a.findViewById(field).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = picker.findViewById(R.id.cust_l);
        ((EditText) picker.findViewById(R.id.txtsearch)).setText(filter);
        Backend.waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
    }

    private static Dialog advanceDialog(MilkServiceDetailByMonth a) {
        a.findViewById(R.id.add_advance_amount).performClick();
        Backend.waitFor(() -> !progressShowing());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.advance_listing) != null) return d;
        }
        throw new AssertionError("advance dialog not shown");
    }

    private static List<AdvPaymentHistory.Data> advances() {
        try {
            return api().listingAdvPayment(String.valueOf(Constants.vendorID), String.valueOf(YearMonth.now().getMonthValue()),
                    String.valueOf(YearMonth.now().getYear())).execute().body().getData().get(0);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static Object ownServices() {
        try {
            return api().UserServices("1").execute().body().getData().getUser_services().getUser_own_services();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void share(Activity a, String phone, boolean edit) {
        a.findViewById(R.id.shareoptioniv).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.share_phone)).setText(phone);
        ((RadioButton) d.findViewById(edit ? R.id.share_edit : R.id.share_view)).setChecked(true);
        d.findViewById(R.id.share_btn).performClick();
    }
}
