package milk.calendar;

import static milk.calendar.Backend.api;
import static milk.calendar.Backend.progressShowing;
import static milk.calendar.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.time.YearMonth;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import milk.calendar.DailyServices.Milk.Activity.MilkServiceDetailByMonth;
import milk.calendar.DailyServices.Milk.Model.ServiceByMonthResponse;
import milk.calendar.common.Constants;
import milk.calender.R;

/** Base of the tests that start on a service's month, opened as the user opens it from the home tile. */
public abstract class MonthScreen {

    protected String vendorPhone;
    protected DashBoard dash;
    protected ActivityController<MilkServiceDetailByMonth> month;

    /** A signed-in user with one daily milk service since two months back, opened from the home tile. */
    protected MilkServiceDetailByMonth openMonth(String kind) {
        try {
            Backend.signedIn("Owner");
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
        month = Robolectric.buildActivity(MilkServiceDetailByMonth.class, Backend.started(dash, MilkServiceDetailByMonth.class)).setup();
        MilkServiceDetailByMonth a = month.get();
        Backend.waitFor(() -> rows(a).getAdapter() != null && !text(a, R.id.DueAmount).isEmpty()
                && Constants.Month.equals(String.valueOf(YearMonth.now().getMonthValue())) && !progressShowing());
        return a;
    }

    /** The month of the picked service, as the server holds it. */
    protected static ServiceByMonthResponse.Data serverMonth() throws java.io.IOException {
        return api().ServiceDetailByMonth(String.valueOf(Constants.vendorID), String.valueOf(YearMonth.now().getMonthValue()),
                String.valueOf(YearMonth.now().getYear())).execute().body().getData();
    }

    protected static RecyclerView rows(Activity a) {
        return a.findViewById(R.id.m_daylisting);
    }
}
