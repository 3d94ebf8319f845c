/*
 * Shows one daily-service subscription month by month: a spinner of the user's own and shared
 * services, present and absent rings, payment totals, a day-by-day list and a calendar. load()
 * fetches the service list, fills index-aligned arrays and selects a spinner position, then
 * ServiceDetail fetches the chosen month, writes the service's details into static Constants
 * fields, builds the attendance models and list rows, and chains into AdvAmountHistory. That
 * second response hands the attendance list, and on API 26 and above the advance payments too, to
 * whichever calendar view onCreate built. Month picks from the calendar come back through
 * onGetDateComplete and rerun ServiceDetail, and a saved advance amount reruns it with the last
 * stored month, year and day.
 */
package milk.calendar.DailyServices.Milk.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import milk.calendar.APIData.RetrofitClient;
import milk.calendar.DailyServices.Common.Activity.EditDailyService;
import milk.calendar.DailyServices.Common.AdvanceAmount;
import milk.calendar.DailyServices.Common.CalendarView.CalendarAttendanceModel;
import milk.calendar.DailyServices.Common.CalendarView.CalendarViewInterface;
import milk.calendar.DailyServices.Common.CalendarView.CalendarViewMain;
import milk.calendar.DailyServices.Common.CalendarView.CalendarViewOMain;
import milk.calendar.DailyServices.Common.CommonInterface;
import milk.calendar.DailyServices.Common.DeleteBottomSheet;
import milk.calendar.DailyServices.Common.EditDeletePopupMenu;
import milk.calendar.DailyServices.Common.MessageBox;
import milk.calendar.DailyServices.Common.Model.VendorList;
import milk.calendar.DailyServices.Common.SwipeToEditCallBack;
import milk.calendar.DailyServices.DailyWagers.Activity.DailyWagersForm;
import milk.calendar.DailyServices.Employee.Activity.EmployeeForm;
import milk.calendar.DailyServices.Maid.Activity.MaidForm;
import milk.calendar.DailyServices.Milk.Adapters.MilkDailyListAdapter;
import milk.calendar.DailyServices.Milk.Model.AdvPaymentHistory;
import milk.calendar.DailyServices.Milk.Model.ServiceByMonthResponse;
import milk.calendar.DailyServices.Milk.Model.brands;
import milk.calendar.DailyServices.Milk.POJO.AdvancepaymentPojo;
import milk.calendar.DailyServices.Milk.POJO.MilkDailyPojo;
import milk.calendar.DashBoard;
import milk.calendar.Registration.LoginActivity;
import milk.calendar.common.Constants;
import milk.calendar.common.ShareCalendar;
import milk.calendar.dsmilkServiceEdit;
import milk.calender.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The activity registers itself as the listener for the calendar view, the edit/delete popup, the
 * delete bottom sheet and the advance-amount dialog, so each of those reports back into the
 * matching onGet...Complete method below rather than through separate listener objects.
 */
public class MilkServiceDetailByMonth extends AppCompatActivity implements CalendarViewInterface.GetDate<HashMap<String, String>>, CommonInterface.GetEditDeletePopupMenuClicked<Integer>, CommonInterface.GetDeleteBottomSheetClicked<Boolean>, CommonInterface.GetAdvanceAmountClicked<Boolean> {
    /**
     * Rebuilt from scratch on each successful month load, one entry per day in the response's
     * service detail, in the same order as milkdailypojos; the calendar receives it only once the
     * advance-history call answers.
     */
    ArrayList<CalendarAttendanceModel> calendarAttendanceModelArrayList;
    /**
     * Rows behind the day list; index i here and in the attendance list describe the same day,
     * which the swipe handler relies on when it writes a row back by position.
     */
    ArrayList<MilkDailyPojo> milkdailypojos;
    /**
     * Replaced with a new empty list at the start of each advance-history request, so a failed or
     * refused request leaves it empty for the calendar update that still follows.
     */
    ArrayList<AdvancepaymentPojo> advancepaymentPojoArrayList;

    RecyclerView m_daylisting;
    NestedScrollView m_nestedscrollview;

    TextView m_number_tv, m_qty_tv;
    TextView DueAmount, AdvAmount;


    ProgressBar progress_circular_present, progress_circular_absent;
    TextView progress_circular_present_tv, progress_circular_absent_tv, Total_amnt, text_toal_amnt;

    /**
     * Both callback fields hold this activity, assigned in onCreate, so the anonymous listeners
     * can pass them on without qualifying the outer class.
     */
    CommonInterface.GetEditDeletePopupMenuClicked<Integer> editDeletePopupMenuClicked;
    CommonInterface.GetDeleteBottomSheetClicked<Boolean> deleteservicecallback;
    ImageView editdeleteoptioniv, shareoptioniv;

    LinearLayout m_calendar_view;
    private boolean permission;
    FrameLayout m_calendar_o, m_calendar;
    LinearLayout home, report, payment, Account;

    /**
     * Only one of the two calendar fields is ever set, chosen by API level in onCreate;
     * AdvAmountHistory tests calendarViewMain for null to decide which one to update.
     */
    CalendarViewMain calendarViewMain;
    CalendarViewOMain calendarViewOMain;

    /**
     * Formatter for the seven week-day strings written by date_cal; it uses the device's default
     * locale, unlike the Locale.ENGLISH parser used for list dates.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Sunday-to-Saturday dates, as yyyy-MM-dd, of the week that contains the most recently
     * requested day; recomputed by date_cal on every ServiceDetail call.
     */
    String Day1, Day2, Day3, Day4, Day5, Day6, Day7;
    MilkDailyPojo milkDailyPojo;
    /**
     * Spinner index of the selected service; being static it survives the activity being closed
     * and opened again, and load() restores it when it is still within the new list's range.
     */
    private static int Position;

    MilkDailyListAdapter milkDailyListAdapter;

    /**
     * Parsed from the request's year/month/day string when the month response arrives and compared
     * with Start_Date to reject days before the service began.
     */
    Date Current_Date = null;

    Date Start_Date = null;

    Activity context;

    // for vendor list
    Spinner m_vendorname_s;
    //data of vendor
    String[] BrandName;
    /**
     * The detail arrays below are filled by load() for own services only, at the same indexes as
     * the spinner entries.
     */
    String[] ChangeQuantity;
    String brandid;
    String[] BrandID;
    String[] Brand;
    String[] ChangePrice;
    String[] ChangeTime;
    String[] PhoneNo;
    String[] userid_serviceID;
    String[] vendor_name;
    String[] Id;
    String[] salary;
    String[] work_hours;
    String[] in_time;
    String[] out_time;
    String[] department;
    String[] department_id;

    ImageView Back, Add, add_advance_amount;
    /**
     * Per spinner position: true for every own service, and for a shared service true unless the
     * server marks its status as 0.
     */
    boolean[] Permission;

    /**
     * The last month, year and day passed to ServiceDetail, kept so the advance-amount callback
     * can reload exactly the month on screen.
     */
    String selectedyear = "";
    String selectedmonth = "";
    String selecteddate = "";
    /**
     * Records whether the calendar last reported a month view, as taken from the MONTHVIEW entry
     * of its callback map.
     */
    boolean monthview;

    /**
     * Counts resumes so the first onResume, which follows onCreate's own load, does not fetch
     * everything a second time; from the second resume on each return to the screen reloads.
     */
    private int load = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the views and listeners, picks the calendar implementation for the API level,
        // then starts the first data load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dsmilk_activity_service_detail_by_month);
        getSupportActionBar().hide();


        deleteservicecallback = this;
        editDeletePopupMenuClicked = this;
        m_daylisting = findViewById(R.id.m_daylisting);
        m_nestedscrollview = findViewById(R.id.m_nestedscrollview);
        context = this;

        home = findViewById(R.id.home);
        report = findViewById(R.id.report);
        payment = findViewById(R.id.payment);
        Account = findViewById(R.id.Account);

        // The four bottom-bar buttons each open DashBoard and differ only in the value, 1 to 4,
        // stored in Constants.Dashboard_holder.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, DashBoard.class);
                startActivity(i);
                Constants.Dashboard_holder = "1";
            }
        });

        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, DashBoard.class);
                startActivity(i);
                Constants.Dashboard_holder = "2";

            }
        });

        payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, DashBoard.class);
                startActivity(i);
                Constants.Dashboard_holder = "3";
            }
        });

        Account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, DashBoard.class);
                startActivity(i);
                Constants.Dashboard_holder = "4";
            }
        });


        DueAmount = findViewById(R.id.DueAmount);
        AdvAmount = findViewById(R.id.AdvAmount);
        m_calendar_view = findViewById(R.id.m_calendar_view);
        m_calendar_o = findViewById(R.id.m_calendar_o);
        m_calendar = findViewById(R.id.m_calendar);

        editdeleteoptioniv = findViewById(R.id.editdeleteoptioniv);
        shareoptioniv = findViewById(R.id.shareoptioniv);
        // Taking focus away from the list and giving it to the scroll view keeps the outer scroll
        // as the focused view, so the page is not scrolled to the list when it appears.
        m_daylisting.setFocusable(false);
        m_nestedscrollview.requestFocus();
        m_number_tv = findViewById(R.id.m_number_tv);
        m_qty_tv = findViewById(R.id.m_qty_tv);


        Add = findViewById(R.id.Add);
        add_advance_amount = findViewById(R.id.add_advance_amount);

        Back = findViewById(R.id.back);

        progress_circular_present = findViewById(R.id.progress_circular_present);
        progress_circular_present_tv = findViewById(R.id.progress_circular_present_tv);
        progress_circular_absent = findViewById(R.id.progress_circular_absent);
        progress_circular_absent_tv = findViewById(R.id.progress_circular_absent_tv);
        Total_amnt = findViewById(R.id.Total_amnt);
        text_toal_amnt = findViewById(R.id.text_toal_amnt);


        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The advance-amount dialog is given the selected service id and this activity as
        // callback; a positive result arrives in onGetAdvanceAmountClickedComplete and reloads the
        // month.
        add_advance_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AdvanceAmount(MilkServiceDetailByMonth.this,
                        String.valueOf(Constants.vendorID), MilkServiceDetailByMonth.this);
            }

        });

        // The add button opens the form for the current service type: 1 milk, 2 maid, 3 employee,
        // 4 daily wagers; any other type id does nothing.
        Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (Constants.DailyServiceID.equals("1")) {
                    Intent intent = new Intent(context, MilkForm.class);
                    startActivity(intent);
                } else if (Constants.DailyServiceID.equals("2")) {

                    Intent intent = new Intent(context, MaidForm.class);
                    startActivity(intent);
                } else if (Constants.DailyServiceID.equals("3")) {
                    Intent intent = new Intent(context, EmployeeForm.class);
                    startActivity(intent);
                } else if (Constants.DailyServiceID.equals("4")) {
                    Intent intent = new Intent(context, DailyWagersForm.class);
                    startActivity(intent);

                }

            }

        });


        shareoptioniv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new ShareCalendar(MilkServiceDetailByMonth.this, String.valueOf(Constants.vendorID));

            }
        });

        m_vendorname_s = findViewById(R.id.m_vendorname_s);
        // Fires for user picks and for the selection load() sets; it reads userid_serviceID and
        // Permission at the same index i, so those arrays must be filled before the adapter is
        // attached.
        m_vendorname_s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                try {
                    // Calendar.MONTH counts from 0, so the +1 below turns the current month into
                    // the 1-based number the server call takes: the fourth month gives 3, sent as
                    // "4".
                    Calendar calendar = Calendar.getInstance();
                    Constants.vendorID = Integer.parseInt(userid_serviceID[i]);

                    Position = i;
                    Constants.Permission = Permission[i];
                    Constants.UserName = m_vendorname_s.getSelectedItem().toString();

                    m_number_tv.setText(Constants.PhoneNumber == "null" || Constants.PhoneNumber + " | " + Constants.ChangeTime == "null" ? "" : Constants.ChangeTime);

                    m_qty_tv.setText(Constants.ChangeQuantity != "null" && Constants.ChangeQuantity + " litre/day | Rs." + Constants.ChangePrice != "null" ? Constants.ChangePrice + "/litre" : "");

                    String year = String.valueOf(calendar.get(Calendar.YEAR));
                    String month = String.valueOf(calendar.get(Calendar.MONTH));
                    String day = String.valueOf(calendar.get(Calendar.DATE));

                    if (Constants.Permission == false) {
                        m_daylisting.setClickable(false);
                    }

                    ServiceDetail(String.valueOf(Integer.parseInt(month) + 1), year, day);

                } catch (Exception e) {
                    Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                }

            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // The popup reports the chosen option back through editDeletePopupMenuClicked, handled in
        // onGetEditDeletePopupMenuClickedComplete.
        editdeleteoptioniv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                EditDeletePopupMenu editDeletePopupMenu = new EditDeletePopupMenu();

                editDeletePopupMenu.EditDeletePopupShow(context, editdeleteoptioniv, editDeletePopupMenuClicked);

            }
        });

        // API 26 and above uses CalendarViewOMain in its own frame, older devices use
        // CalendarViewMain; the unused frame is hidden so only one calendar shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            m_calendar_o.setVisibility(View.VISIBLE);
            m_calendar.setVisibility(View.GONE);

            calendarViewOMain = new CalendarViewOMain(context, m_calendar_o, this);//calendar for greater than or equal API  26
        } else {
            m_calendar_o.setVisibility(View.GONE);
            m_calendar.setVisibility(View.VISIBLE);

            calendarViewMain = new CalendarViewMain(context, m_calendar, this);//calendar for lesser than API 26
        }
        // First load of services and brands; the resume counter keeps the first onResume from
        // repeating it.
        activitystartedresumed();
    }


    @Override
    protected void onResume() {
        // The first resume only increments the counter; later resumes, for example after returning
        // from an edit form, reload the data so changes made there appear.
        super.onResume();

        if (load >= 1) {
            activitystartedresumed();
        } else {
            load++;
        }

    }

    /**
     * Starts two independent network requests, the service list (which goes on to load a month)
     * and the brand list; their answers can arrive in either order.
     */
    void activitystartedresumed() {

        load();
        LoadBrandDetails();
    }

    /**
     * Each swipe on a day row opens EditDailyService with that row's data and the service id; the
     * ItemTouchHelper created here is attached to the day list every time a month loads.
     */
    private void enableSwipeToEdit() {
        // Create a SwipeToEditCallback and attach it to the RecyclerView
        SwipeToEditCallBack swipeToEditCallback = new SwipeToEditCallBack(this) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int position = viewHolder.getAdapterPosition();
                MilkDailyPojo currentItem = milkDailyListAdapter.getData().get(position);

                Intent intent = new Intent(context, EditDailyService.class);

                intent.putExtra(Constants.MILKDAILYPOJOKEY, currentItem);
                intent.putExtra(Constants.IDKEY, Constants.vendorID);


                startActivity(intent);
                // Update the item in your data source and notify the adapter
                milkdailypojos.set(position, currentItem);
                milkDailyListAdapter.editItem(position, currentItem);
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeToEditCallback);
        itemTouchHelper.attachToRecyclerView(m_daylisting);
    }

    /**
     * Loads one month for the selected service: stores the selection, computes the week, blocks
     * the screen with a non-cancellable dialog, and fills the page when the response arrives.
     */
    private void ServiceDetail(String month, String year, String date) {

        selecteddate = date;
        selectedmonth = month;
        selectedyear = year;

        // Month and year also go into Constants, where other code can read the month now on
        // screen.
        Constants.Month = month;
        Constants.Year = year;

        // Built as year/month/day with unpadded numbers, e.g. a month of "4" and a day of "7"; the
        // yyyy/MM/dd parser accepts single digits, and the callback parses this same string later.
        String[] CurrentDate = {year + "/" + month + "/" + date};

        date_cal(CurrentDate[0]);

        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        Call<ServiceByMonthResponse> call = RetrofitClient.getInstance().getApi().ServiceDetailByMonth(String.valueOf(Constants.vendorID), month, year);
        call.enqueue(new Callback<ServiceByMonthResponse>() {
            @Override
            public void onResponse(Call<ServiceByMonthResponse> call, Response<ServiceByMonthResponse> response) {
                // Inside an HTTP 200, a body code of "401" sends the user to LoginActivity; the
                // status check below still runs on the same body.
                if (response.code() == 200) {
                    if (response.body().getCode().equals("401")) {
                        progressDialog.dismiss();
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);

                    }
                    if (response.body().getStatus().equals("success")) {
                        // The service start date from the response becomes Constants.StartDate and
                        // is the lower bound for the day being shown.
                        Constants.StartDate = response.body().getData().getUser_service_details().getStart_date().toString();

                        SimpleDateFormat currentformat = new SimpleDateFormat("yyyy/MM/dd");
                        SimpleDateFormat startformat = new SimpleDateFormat("yyyy-MM-dd");

                        try {
                            Current_Date = currentformat.parse(CurrentDate[0]);
                            Start_Date = startformat.parse(Constants.StartDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // A negative difference means the requested day is before the service
                        // started, e.g. asking for a day five days before the start date; the page
                        // keeps its old contents and only the message is shown.
                        long diffMiliSeconds = Current_Date.getTime() - Start_Date.getTime();

                        if (diffMiliSeconds < 0) {

                            new MessageBox(context, "Oops", "You have selected wrong date", "", "");

                        } else {

                            // The server's id for the service replaces Constants.vendorID, and the
                            // service details below overwrite the shared Constants values the
                            // header texts are built from.
                            Constants.vendorID = Integer.parseInt(response.body().getData().getUser_service_details().getId());
                            Constants.BrandName = response.body().getData().getUser_service_details().getService_info().getBrand_name();
                            Constants.ChangeQuantity = response.body().getData().getUser_service_details().getService_info().getQty();
                            Constants.ChangePrice = response.body().getData().getUser_service_details().getService_info().getRate();
                            Constants.ChangeTime = response.body().getData().getUser_service_details().getService_time();
                            Constants.PhoneNumber = response.body().getData().getUser_service_details().getService_info().getPhone();
                            Constants.SalaryC = response.body().getData().getUser_service_details().getService_info().getSalary();
                            Constants.work_hours = response.body().getData().getUser_service_details().getService_info().getWork_hours();
                            Constants.in_time = response.body().getData().getUser_service_details().getService_info().getIn_time();
                            Constants.out_time = response.body().getData().getUser_service_details().getService_info().getOut_time();
                            Constants.department_id = response.body().getData().getUser_service_details().getService_info().getDepartment_id();
                            Constants.frequency = response.body().getData().getUser_service_details().getService_frequency();

                            m_number_tv.setText(Constants.PhoneNumber + " | " + Constants.ChangeTime);

                            // The quantity and rate line applies only to service type 1; for other
                            // types it is hidden.
                            if (Constants.DailyServiceID.equals("1")) {

                                m_qty_tv.setText(Constants.ChangeQuantity + " litre/day | Rs." + Constants.ChangePrice + "/litre");
                            } else {
                                m_qty_tv.setVisibility(View.GONE);
                            }

                            int totalLeaveDays = 0;
                            int percentage = 0;
                            int totalServiceableDays = 0;
                            int total_present_days = 0;


                            // Percentages use integer division: 12 present days of 30 serviceable
                            // gives 1200 / 30 = 40, and 7 present of 30 gives 23; zero serviceable
                            // days gives 0 instead of dividing by zero.
                            try {
                                int total_leave_days = Integer.parseInt(response.body().getData().getAttendance_details().getTotal_leave_days());

                                totalServiceableDays = Integer.parseInt(response.body().getData().getAttendance_details().getTotal_serviceable_days());
                                totalLeaveDays = Integer.parseInt(response.body().getData().getAttendance_details().getTotal_leave_days());
                                total_present_days = Integer.parseInt(response.body().getData().getAttendance_details().getTotal_present_days());
                                percentage = totalServiceableDays == 0 ? 0 : total_present_days * 100 / totalServiceableDays;

                                // The two-argument setProgress that animates exists only from API
                                // 24, so older devices set the value without animation.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    progress_circular_present.setProgress(percentage, true);
                                } else {
                                    progress_circular_present.setProgress(percentage);
                                }
                                progress_circular_present_tv.setText(String.valueOf(total_present_days));
                                percentage = totalServiceableDays == 0 ? 0 : total_leave_days * 100 / totalServiceableDays;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    progress_circular_absent.setProgress(percentage, true);
                                } else {
                                    progress_circular_absent.setProgress(percentage);
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, "Issue in converting data for present and absent", Toast.LENGTH_LONG).show();
                                Log.e("Milk milklisting", "Issue in converting data for present and absent. catch = " + e.getMessage());
                                percentage = totalServiceableDays == 0 ? 0 : total_present_days * 100 / totalServiceableDays;

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    progress_circular_present.setProgress(percentage, true);
                                } else {
                                    progress_circular_present.setProgress(percentage);
                                }
                                progress_circular_present_tv.setText(String.valueOf(total_present_days));
                                percentage = totalServiceableDays == 0 ? 0 : totalLeaveDays * 100 / totalServiceableDays;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    progress_circular_absent.setProgress(percentage, true);
                                } else {
                                    progress_circular_absent.setProgress(percentage);
                                }

                            }

                            progress_circular_absent_tv.setText(String.valueOf(totalLeaveDays));

                            // The three payment amounts arrive as strings and are parsed before
                            // rounding to two decimals for display.
                            double tobepaid = Double.parseDouble(response.body().getData().getPayment_details().getToBePaid());

                            double amount = Double.parseDouble(response.body().getData().getPayment_details().getAdvance());

                            double carryForward = Double.parseDouble(response.body().getData().getPayment_details().getLastMonthCarryForward());


                            // Formatting to two decimals and parsing back rounds the value before
                            // display: 12.3456 becomes 12.35. The format's locale keeps the point
                            // that parseDouble reads.
                            double toBePaid = Double.parseDouble(String.format(Locale.US, "%.2f", tobepaid));

                            double advance = Double.parseDouble(String.format(Locale.US, "%.2f", amount));

                            double lastCarryForward = Double.parseDouble(String.format(Locale.US, "%.2f", carryForward));

                            // DueAmount shows the to-be-paid total, AdvAmount the advance, and
                            // Total_amnt the last month carry forward.
                            DueAmount.setText(String.valueOf(toBePaid));
                            AdvAmount.setText(String.valueOf(advance));

                            Total_amnt.setText(String.valueOf(lastCarryForward));

                            // These two values carry over between iterations: a row whose date
                            // fails to parse reuses the previous row's date, and the first such
                            // row gets the current time and an empty date text.
                            String attDateText = "";
                            Date attDate = Calendar.getInstance().getTime();

                            milkdailypojos = new ArrayList<MilkDailyPojo>();
                            calendarAttendanceModelArrayList = new ArrayList<>();

                            // One pass per day in the month's service detail; each pass adds one
                            // attendance model and one list row, so both lists end with the same
                            // length and order.
                            for (int i = 0; i < response.body().getData().getService_detail().size(); i++) {


                                String stradvanceamtid;
                                String serviceid;
                                String advanceamount;

                                // Only the first advance-amount entry recorded for a day is copied
                                // into the row; a day with none gets empty strings for the id,
                                // service id and amount.
                                if (response.body().getData().getService_detail().get(i).getAdv_amount().size() != 0) {

                                    stradvanceamtid = response.body().getData().getService_detail().get(i).getAdv_amount().get(0).getId();
                                    serviceid = response.body().getData().getService_detail().get(i).getAdv_amount().get(0).getUser_service_master_id();
                                    advanceamount = response.body().getData().getService_detail().get(i).getAdv_amount().get(0).getAdvance_amount();

                                } else {

                                    stradvanceamtid = "";
                                    serviceid = "";
                                    advanceamount = "";
                                }


                                SimpleDateFormat adapterDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

                                try {
                                    attDate = adapterDate.parse(response.body().getData().getService_detail().get(i).getDate());
                                    attDateText = response.body().getData().getService_detail().get(i).getDate();


                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                boolean absent;
                                // An attendance of 0 marks the day absent; any other value counts
                                // as present.
                                if (response.body().getData().getService_detail().get(i).getAttendance() == 0) {
                                    absent = true;
                                } else {
                                    absent = false;
                                }

                                calendarAttendanceModelArrayList.add(new CalendarAttendanceModel(
                                        attDate,
                                        absent // true for mark as absent
                                ));

                                // Brand, brand name and note are turned from null into empty
                                // strings before reaching the row; the remaining fields are passed
                                // as the server sent them.
                                milkdailypojos.add(new MilkDailyPojo(
                                        attDate,
                                        response.body().getData().getService_detail().get(i).getRate(),
                                        response.body().getData().getService_detail().get(i).getQty(),
                                        response.body().getData().getService_detail().get(i).getBrand() == null ? "" : response.body().getData().getService_detail().get(i).getBrand(),
                                        response.body().getData().getService_detail().get(i).getBrand_name() == null ? "" : response.body().getData().getService_detail().get(i).getBrand_name(),
                                        response.body().getData().getService_detail().get(i).getNote() == null ? "" : response.body().getData().getService_detail().get(i).getNote(),
                                        absent,
                                        response.body().getData().getService_detail().get(i).getService_time(),
                                        response.body().getData().getService_detail().get(i).getNote(),
                                        response.body().getData().getService_detail().get(i).getIn_time(),
                                        response.body().getData().getService_detail().get(i).getOut_time(),
                                        response.body().getData().getService_detail().get(i).getWork_hours(),
                                        response.body().getData().getService_detail().get(i).getWager_type(),
                                        response.body().getData().getService_detail().get(i).getIs_half_day(),
                                        true,
                                        attDateText,
                                        stradvanceamtid,
                                        serviceid,
                                        advanceamount

                                ));
                            }

                            // A new adapter is created for each month load and replaces the
                            // previous one, so rows from the earlier month are dropped.
                            milkDailyListAdapter = new MilkDailyListAdapter(MilkServiceDetailByMonth.this, milkdailypojos, Constants.vendorID, MilkServiceDetailByMonth.this);


                            try {
                                m_daylisting.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                                m_daylisting.setHasFixedSize(false);
                                m_daylisting.setNestedScrollingEnabled(false);
                                m_daylisting.setAdapter(milkDailyListAdapter);


                                // Enable swipe-to-edit
                                enableSwipeToEdit();
                                // The advance history is requested only after the list is in
                                // place, so the calendar is updated only for months that loaded
                                // with a success status and a valid date.
                                AdvAmountHistory(month, year, date);


                            } catch (Exception e) {

                                // A failure while wiring the list or starting the advance request
                                // is reported as a toast with the exception text.
                                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                            }

                        }
                    } else {
                        // A non-success status clears the list by removing its adapter; the
                        // totals, rings and calendar keep the previous month's values.
                        m_daylisting.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                        m_daylisting.setHasFixedSize(false);
                        m_daylisting.setNestedScrollingEnabled(false);
                        m_daylisting.setAdapter(null);
                        new MessageBox(context, "Oops", "No data available", "", "");
                    }

                } else if (response.body() == null) {
                    // A non-200 response without a body is routed to onFailure, which dismisses
                    // the dialog and shows the server message; a non-200 response with a body
                    // shows the server's own message.
                    onFailure(call, new HttpException(response));
                } else {

                    new MessageBox(context, "Error", response.body().getMessage(), "", "");
                }

                // Dismissal here covers the success and error paths; the 401 path also dismisses
                // earlier, before opening the login screen.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ServiceByMonthResponse> call, Throwable t) {
                progressDialog.dismiss();
                new MessageBox(context, "Error", "Server not Responding", "", "");
            }
        });

    }


    /**
     * Fetches the advance payments recorded for the service in the given month and year, then
     * pushes attendance and payments into the calendar.
     */
    private void AdvAmountHistory(String month, String year, String date) {

        advancepaymentPojoArrayList = new ArrayList<>();
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        Call<AdvPaymentHistory> call = RetrofitClient.getInstance().getApi().listingAdvPayment(String.valueOf(Constants.vendorID), month, year);
        call.enqueue(new Callback<AdvPaymentHistory>() {
            @Override
            public void onResponse(Call<AdvPaymentHistory> call, Response<AdvPaymentHistory> response) {

                // A 403 only closes the dialog, and a missing body goes through onFailure; in both
                // cases the calendar update below still runs with an empty payment list.
                if (response.code() == 403) {
                    progressDialog.dismiss();
                } else if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                } else {
                    if (response.body().getCode().equals("401")) {
                        progressDialog.dismiss();
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);

                    }
                    if (response.body().getStatus().equals("success")) {

                        // Only the first inner list of the response data is read; each of its
                        // entries becomes one AdvancepaymentPojo in server order.
                        for (int i = 0; i < response.body().getData().get(0).size(); i++) {

                            advancepaymentPojoArrayList.add(new AdvancepaymentPojo(


                                    response.body().getData().get(0).get(i).getId(),
                                    response.body().getData().get(0).get(i).getUser_service_master_id(),
                                    response.body().getData().get(0).get(i).getAdvance_amount(),
                                    response.body().getData().get(0).get(i).getDate(),
                                    String.valueOf(response.body().getData().get(0).get(i).getDate()),
                                    response.body().getData().get(0).get(i).getNotes()
                            ));
                        }

                        progressDialog.dismiss();

                    } else {

                        progressDialog.dismiss();
                    }

                }

                // calendarViewMain is set only below API 26; otherwise the same API check as in
                // onCreate guarantees calendarViewOMain exists, and only that view also receives
                // the advance payments.
                if (calendarViewMain != null) {


                    calendarViewMain.AttendanceChanged(calendarAttendanceModelArrayList);
                } else {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        calendarViewOMain.AttendanceChanged(calendarAttendanceModelArrayList, advancepaymentPojoArrayList);
                    }
                }
            }

            @Override
            public void onFailure(Call<AdvPaymentHistory> call, Throwable t) {

                // On failure the calendar is not updated, so it keeps whatever attendance it
                // showed before.
                progressDialog.dismiss();
                new MessageBox(context, "Error", "Server not Responding", "", "", "");
            }
        });

    }

    /**
     * Called by the calendar view with a map of month view flag, month, year and day; a vendorID
     * of 0 means no service has been selected yet, and the pick is then ignored.
     */
    @Override
    public void onGetDateComplete(HashMap<String, String> value) {

        if (value.get(Constants.MONTHVIEW).equals("true")) {
            monthview = true;
        } else {
            monthview = false;

        }

        if (Constants.vendorID != 0) {
            String month = value.get(Constants.MONTHKEY);

            // Parsing and re-stringifying drops any leading zero, so "04" becomes "4", the same
            // unpadded form the spinner path passes to ServiceDetail.
            int monthInt = Integer.parseInt(month);

            String monthS = String.valueOf(monthInt);

            ServiceDetail(monthS, value.get(Constants.YEARKEY), value.get(Constants.DATEKEY));
        }
    }

    /**
     * Popup option 1 opens dsmilkServiceEdit, option 2 opens the delete confirmation sheet with
     * this activity as its callback, and any other value counts as cancelling.
     */
    @Override
    public void onGetEditDeletePopupMenuClickedComplete(Integer value) {

        if (value == 1) {

            startActivity(new Intent(context, dsmilkServiceEdit.class));

        } else if (value == 2) {

            DeleteBottomSheet deleteBottomSheet = new DeleteBottomSheet(deleteservicecallback);
            deleteBottomSheet.show(getSupportFragmentManager(), "ModalBottomSheet");

        } else {
            Toast.makeText(context, "You cancelled changes options", Toast.LENGTH_LONG).show();

        }


    }

    /**
     * On confirmation only a toast is shown, and only when the selected service's Permission flag
     * is true; no request is sent from here.
     */
    @Override
    public void onGetDeleteBottomSheetClickedComplete(Boolean value) {


        if (Constants.Permission) {

            Toast.makeText(context, "Delete Service", Toast.LENGTH_LONG).show();

        }


    }


    /**
     * Fetches the user's own and shared services for the current service type, rebuilds the
     * spinner arrays, restores the spinner position and loads the current month.
     */
    private void load() {
        Call<VendorList> call = RetrofitClient.getInstance().getApi().UserServices(Constants.DailyServiceID);

        call.enqueue(new Callback<VendorList>() {
            @Override
            public void onResponse(Call<VendorList> call, Response<VendorList> response) {
                // A 403 response is ignored completely; a missing body goes to onFailure and stops
                // here so no array is touched.
                if (response.code() != 403) {
                    if (response.body() == null) { onFailure(call, new HttpException(response)); return; }
                    if (response.body().getCode().equals("401")) {

                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);

                    }

                    if (response.body().getStatus().equals("success")) {
                        int ownCount = 0;
                        int sharedCount = 0;

                        // A null own-services list counts as zero own services; shared services
                        // are read from the first inner list of the shared data.
                        if (response.body().getData().getUser_services().getUser_own_services() != null) {
                            ownCount = response.body().getData().getUser_services().getUser_own_services().size();
                        }
                        if (response.body().getData().getUser_services().getServices_shared_by_user().get(0).size() != 0) {
                            sharedCount = response.body().getData().getUser_services().getServices_shared_by_user().get(0).size();
                        }
                        // The three arrays are aligned with spinner positions. Own services fill
                        // indexes 0 to ownCount-1 and shared services follow from index ownCount, so
                        // onItemSelected can read the same index from each.
                        userid_serviceID = new String[ownCount + sharedCount];
                        vendor_name = new String[ownCount + sharedCount];
                        Permission = new boolean[ownCount + sharedCount];

                        // BrandName, ChangeQuantity and the other detail arrays are sized to own
                        // services only. A shared entry at index ownCount or above has no slot in them.
                        if (ownCount != 0) {
                            BrandName = new String[response.body().getData().getUser_services().getUser_own_services().size()];
                            ChangeQuantity = new String[response.body().getData().getUser_services().getUser_own_services().size()];
                            ChangePrice = new String[response.body().getData().getUser_services().getUser_own_services().size()];
                            ChangeTime = new String[response.body().getData().getUser_services().getUser_own_services().size()];
                            PhoneNo = new String[response.body().getData().getUser_services().getUser_own_services().size()];
                            salary = new String[response.body().getData().getUser_services().getUser_own_services().size()];
                            work_hours = new String[response.body().getData().getUser_services().getUser_own_services().size()];
                            in_time = new String[response.body().getData().getUser_services().getUser_own_services().size()];
                            out_time = new String[response.body().getData().getUser_services().getUser_own_services().size()];
                            department_id = new String[response.body().getData().getUser_services().getUser_own_services().size()];

                            for (int i = 0; i < response.body().getData().getUser_services().getUser_own_services().size(); i++) {

                                userid_serviceID[i] = response.body().getData().getUser_services().getUser_own_services().get(i).getId();
                                vendor_name[i] = response.body().getData().getUser_services().getUser_own_services().get(i).getService_info().getVendor_name();
                                BrandName[i] = response.body().getData().getUser_services().getUser_own_services().get(i).getService_info().getBrand_name();
                                ChangeQuantity[i] = response.body().getData().getUser_services().getUser_own_services().get(i).getService_info().getQty();
                                ChangePrice[i] = response.body().getData().getUser_services().getUser_own_services().get(i).getService_info().getRate();
                                ChangeTime[i] = response.body().getData().getUser_services().getUser_own_services().get(i).getService_time();
                                PhoneNo[i] = response.body().getData().getUser_services().getUser_own_services().get(i).getService_info().getPhone();
                                salary[i] = response.body().getData().getUser_services().getUser_own_services().get(i).getService_info().getSalary();
                                work_hours[i] = response.body().getData().getUser_services().getUser_own_services().get(i).getService_info().getWork_hours();
                                in_time[i] = response.body().getData().getUser_services().getUser_own_services().get(i).getService_info().getIn_time();
                                out_time[i] = response.body().getData().getUser_services().getUser_own_services().get(i).getService_info().getOut_time();
                                department_id[i] = response.body().getData().getUser_services().getUser_own_services().get(i).getService_info().getDepartment_id();
                                Permission[i] = true;
                            }

                        }
                        if (sharedCount != 0) {

                            for (int i = 0; i < response.body().getData().getUser_services().getServices_shared_by_user().get(0).size(); i++) {
                                vendor_name[ownCount + i] = response.body().getData().getUser_services().getServices_shared_by_user().get(0).get(i).getVendor_name() + " - " +
                                        response.body().getData().getUser_services().getServices_shared_by_user().get(0).get(i).getSharedBy();
                                userid_serviceID[ownCount + i] = response.body().getData().getUser_services().getServices_shared_by_user().get(0).get(i).getUser_service_master_id();


                                if(response.body().getData().getUser_services().getServices_shared_by_user().get(0).get(i).getStatus()==0){
                                    Permission[ownCount + i] = false;
                                }
                                else{
                                    Permission[ownCount + i] = true;
                                }
                            }
                        }

                        // Attaching the adapter and setting the selection hands control to the
                        // spinner listener, which reads the arrays built above at the chosen
                        // index.
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, vendor_name);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        m_vendorname_s.setAdapter(dataAdapter);
                        Calendar calendar = Calendar.getInstance();

                        // A saved Position is kept when it still fits, e.g. position 2 with three
                        // services stays 2; if the list has shrunk to two, the first service is
                        // chosen and Position is reset to 0.
                        if (userid_serviceID.length > Position) {

                            Constants.vendorID = Integer.parseInt(userid_serviceID[Position]);
                            m_vendorname_s.setSelection(Position);



                        } else if (userid_serviceID.length == 0) {
                            // No own or shared service is left: the spinner is emptied and
                            // there is no month to load.
                            return;
                        } else {
                            Constants.vendorID = Integer.parseInt(userid_serviceID[0]);

                            m_vendorname_s.setSelection(0);
                            Position = 0;


                        }

                        // Within this file Constants.BrandName is written only by a successful
                        // month load, so the permission flag is copied here only after such a load
                        // has happened at least once.
                        if(Constants.BrandName!=null){

                            Constants.Permission = Permission[Position];
                        }

                        // Loads the current month for the chosen service, with the same 0-based to
                        // 1-based month adjustment as in the spinner listener.
                        String year = String.valueOf(calendar.get(Calendar.YEAR));
                        String month = String.valueOf(calendar.get(Calendar.MONTH));
                        String day = String.valueOf(calendar.get(Calendar.DATE));


                        ServiceDetail(String.valueOf(Integer.parseInt(month) + 1), year, day);

                        // ServiceDetail only queues its request, so these header texts are built
                        // from the Constants values left by the previous month load; the response
                        // overwrites them once it arrives.
                        m_number_tv.setText(Constants.PhoneNumber + " | " + Constants.ChangeTime);

                        if (Constants.DailyServiceID.equals("1")) {

                            m_qty_tv.setText(Constants.ChangeQuantity + " litre/day | Rs." + Constants.ChangePrice + "/litre");
                        } else {
                            m_qty_tv.setVisibility(View.GONE);
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<VendorList> call, Throwable t) {

                new MessageBox(context, "Oops", "Server not Responding", "", "", "");

            }
        });
    }


    /**
     * Finds the Sunday that starts the week containing the given year/month/day string and stores
     * that week's seven dates in Day1 to Day7.
     */
    private void date_cal(String date) {


        Date currentdate = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

        try {

            currentdate = sdf.parse(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentdate);

        int dayofWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so each branch steps back dayofWeek -
        // 1 days: a Wednesday (4) goes back 3 days to the Sunday.
        if (dayofWeek == Calendar.SUNDAY) {
            Date date1 = calendar.getTime();
            Day1 = dateFormat.format(date1);

        } else if (dayofWeek == Calendar.MONDAY) {
            calendar.add(Calendar.DATE, -1);
            Date date1 = calendar.getTime();
            Day1 = dateFormat.format(date1);

        } else if (dayofWeek == Calendar.TUESDAY) {
            calendar.add(Calendar.DATE, -2);
            Date date1 = calendar.getTime();
            Day1 = dateFormat.format(date1);

        } else if (dayofWeek == Calendar.WEDNESDAY) {
            calendar.add(Calendar.DATE, -3);
            Date date1 = calendar.getTime();
            Day1 = dateFormat.format(date1);

        } else if (dayofWeek == Calendar.THURSDAY) {
            calendar.add(Calendar.DATE, -4);
            Date date1 = calendar.getTime();
            Day1 = dateFormat.format(date1);

        } else if (dayofWeek == Calendar.FRIDAY) {
            calendar.add(Calendar.DATE, -5);
            Date date1 = calendar.getTime();
            Day1 = dateFormat.format(date1);

        } else if (dayofWeek == Calendar.SATURDAY) {
            calendar.add(Calendar.DATE, -6);
            Date date1 = calendar.getTime();
            Day1 = dateFormat.format(date1);

        }

        // From that Sunday, each step forward one day gives the next date, ending at the Saturday
        // in Day7.
        calendar.add(Calendar.DATE, 1);
        Date date2 = calendar.getTime();
        Day2 = dateFormat.format(date2);

        calendar.add(Calendar.DATE, 1);
        Date date3 = calendar.getTime();
        Day3 = dateFormat.format(date3);

        calendar.add(Calendar.DATE, 1);
        Date date4 = calendar.getTime();
        Day4 = dateFormat.format(date4);

        calendar.add(Calendar.DATE, 1);
        Date date5 = calendar.getTime();
        Day5 = dateFormat.format(date5);

        calendar.add(Calendar.DATE, 1);
        Date date6 = calendar.getTime();
        Day6 = dateFormat.format(date6);

        calendar.add(Calendar.DATE, 1);
        Date date7 = calendar.getTime();
        Day7 = dateFormat.format(date7);
    }

    /**
     * Fetches the full brand list and stores names and ids in two arrays aligned by index, taken
     * from the first inner list of the response data.
     */
    private void LoadBrandDetails() {

        Call<brands> call = RetrofitClient.getInstance().getApi().Brands();
        call.enqueue(new Callback<brands>() {
            @Override
            public void onResponse(Call<brands> call, Response<brands> response) {
                // A 403 is ignored; a missing body goes through onFailure and returns, and a
                // non-success status shows the server message as a toast.
                if (response.code() != 403) {
                    if (response.body() == null) { onFailure(call, new HttpException(response)); return; }
                    if (response.body().getCode().equals("401")) {

                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);

                    }

                    if (response.body().getStatus().equals("success")) {
                        Brand = new String[response.body().getData().get(0).size()];
                        BrandID = new String[response.body().getData().get(0).size()];
                        for (int i = 0; i < response.body().getData().get(0).size(); i++) {
                            Brand[i] = response.body().getData().get(0).get(i).getBrand_name();
                            BrandID[i] = response.body().getData().get(0).get(i).getId();

                        }

                    } else {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<brands> call, Throwable t) {

                new MessageBox(context, "Oops", "Server not Responding", "", "", "");

            }
        });
    }

    /**
     * A true result from the advance-amount dialog reloads the month last requested, which
     * refreshes the totals and, through AdvAmountHistory, the calendar; null or false does
     * nothing.
     */
    @Override
    public void onGetAdvanceAmountClickedComplete(Boolean value) {
        if (value != null && value) {
            ServiceDetail(selectedmonth, selectedyear, selecteddate);
        }
    }
}
