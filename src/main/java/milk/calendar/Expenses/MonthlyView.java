/*
 * Fetches a month's expense report from the server and lists its days through ExpenseListAdapter,
 * with credit and debit totals shown above the list. onCreate wires the bottom navigation, which
 * opens DashBoard with a tab number in Constants.Dashboard_holder, and picks one of two calendar
 * widgets by Android version. Each widget reports the chosen month back through onGetDateComplete.
 * onResume loads the current month, so the list is fetched again whenever the screen returns to
 * the front. Each successful load builds a new list and a new adapter from the response.
 */
package milk.calendar.Expenses;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import milk.calendar.APIData.RetrofitClient;
import milk.calendar.DailyServices.Common.CalendarView.CalendarViewInterface;
import milk.calendar.DailyServices.Common.CalendarView.CalendarViewMain;
import milk.calendar.DailyServices.Common.CalendarView.CalendarViewOMain;
import milk.calendar.DailyServices.Common.MessageBox;
import milk.calendar.DashBoard;
import milk.calendar.Expenses.Adapter.ExpenseListAdapter;
import milk.calendar.Expenses.Model.Expense_Monthly_Report;
import milk.calendar.Expenses.pojo.Expenses_list;
import milk.calendar.Registration.LoginActivity;
import milk.calendar.common.Constants;
import milk.calender.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MonthlyView extends AppCompatActivity implements CalendarViewInterface.GetDate<HashMap<String ,String>> {
    private ImageView back,Add;
    RecyclerView m_daylisting;
    ExpenseListAdapter expenseListAdapter;
    LinearLayout home,report,payment,Account,m_calendar_view;
    TextView Debit,Credit;
    /**
     * Counts calendar callbacks; onGetDateComplete ignores the first three.
     */
    int load=0;
    FrameLayout m_calendar_o,m_calendar;
    Context context;
    CalendarViewMain calendarViewMain;
    CalendarViewOMain calendarViewOMain;
    ArrayList<String> Date;
     String Fuel_credit[],Fuel_debit[],Grocerries_credit[],Grocerries_debit[],Insurance_credit[],Insurance_debit[],Recharge_credit[],Recharge_debit[],Travel_credit[],Travel_debit[];
    /**
     * Rebuilt on every successful load and handed to a new ExpenseListAdapter, which then shares
     * it.
     */
    private ArrayList<Expenses_list> arrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_view);
        getSupportActionBar().hide();
        Add=findViewById(R.id.Add);
        m_daylisting=findViewById(R.id.m_daylisting);
        m_calendar=findViewById(R.id.m_calendar);
        m_calendar_view=findViewById(R.id.m_calendar_view);


        m_calendar_o=findViewById(R.id.m_calendar_o);
        m_calendar=findViewById(R.id.m_calendar);
        Credit=findViewById(R.id.credit);
        Debit=findViewById(R.id.debit);
        back=findViewById(R.id.back);

        home=findViewById(R.id.home);
        report=findViewById(R.id.report);

        payment=findViewById(R.id.payment);
        Account=findViewById(R.id.Account);
        context=this;

        // Each of the four bottom tabs opens DashBoard and stores which tab to show, 1 to 4, in
        // Constants.Dashboard_holder.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent I=new Intent(context, DashBoard.class);
                startActivity(I);
                Constants.Dashboard_holder="1";
            }
        });

        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent I=new Intent(context, DashBoard.class);
                startActivity(I);
                Constants.Dashboard_holder="2";
            }
        });

        payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent I=new Intent(context, DashBoard.class);
                startActivity(I);
                Constants.Dashboard_holder="3";
            }
        });

        Account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent I=new Intent(context, DashBoard.class);
                startActivity(I);
                Constants.Dashboard_holder="4";
            }
        });


        Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent I=new Intent(context, ExpenseAddCasualForm.class);
                startActivity(I);
                // Clears any date left by the adapter's plus button, which stores a day's date in
                // the same field.
                Constants.DateValue="";
            }
        });



        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // API level 26 (O) and above use CalendarViewOMain in m_calendar_o, and older devices use
        // CalendarViewMain in m_calendar; only the chosen container is visible. Both widgets
        // receive this activity as the date callback.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
            m_calendar_o.setVisibility(View.VISIBLE);
            m_calendar.setVisibility(View.GONE);
            calendarViewOMain=new CalendarViewOMain(this,m_calendar_o,this);
        } else {
            m_calendar_o.setVisibility(View.GONE);
            m_calendar.setVisibility(View.VISIBLE);
            calendarViewMain=new CalendarViewMain(context,m_calendar,this);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String month,year;
        Calendar c = Calendar.getInstance();
        year= String.valueOf(c.get(Calendar.YEAR));
        int mon = c.get(Calendar.MONTH);
        // Calendar.MONTH counts from 0, so 1 is added and single digits get a leading zero: March
        // is 2, giving "03"; November is 10, giving "11".
        month= String.valueOf((mon+1<10?"0"+(c.get(Calendar.MONTH)+1):(c.get(Calendar.MONTH)+1)));
        Listing(month,year);

    }


    /**
     * Advances a calendar one day at a time from now_date until the formatted month part differs
     * from month, keeping the last formatted year, month and day in d1. d1[1] is primed with month
     * so the loop body runs at least once.
     */
    private void date_cal(String now_date,String month){
        String[] d1 = {"0","0","0"};
        Date date1 = null;
        SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            date1 = new SimpleDateFormat("yyyy-MM-dd").parse(now_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        d1[1]=month;

        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);


        while(month.equals(d1[1])){
            d1 = sdformat.format(c1.getTime()).split("-");
            c1.add(Calendar.DATE, 1);

        }

    }

    /**
     * Shows a non-cancelable progress dialog and asks the server for one month's report, sending
     * month and year as strings.
     */
    private void Listing(String month,String year) {
        final ProgressDialog progressDialog =new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        RetrofitClient.getInstance().getApi().Expense_Monthly_Report(month,year)
                .enqueue(new Callback<Expense_Monthly_Report>() {
                    @Override
                    public void onResponse(Call<Expense_Monthly_Report> call, Response<Expense_Monthly_Report> response) {
                        progressDialog.dismiss();
                        // A non-200 HTTP reply only dismisses the dialog, leaving the previous
                        // list and totals in place.
                        if (response.code() == 200) {
                            arrayList = new ArrayList<Expenses_list>();
                            // The body's own code field, not the HTTP status, signals an expired
                            // login (401) or success (200); any other code shows the server's
                            // message.
                            if (response.body().getCode().equals("401")) {
                                progressDialog.dismiss();
                                Intent I = new Intent(context, LoginActivity.class);
                                startActivity(I);
                            } else if (response.body().getCode().equals("200")) {
                                Credit.setText(response.body().getData().getTotal_credit_expense());
                                Debit.setText(response.body().getData().getTotal_debit_expense());

                                for(int i=0;i<response.body().getData().getExpenses().size();i++){

                                    // A day with a null expense list becomes an item with only its
                                    // date, which the adapter shows as an empty day with an add
                                    // button.
                                    if(response.body().getData().getExpenses().get(i).getExpense()==null){
                                        arrayList.add(new Expenses_list(null,null,null,null,null,response.body().getData().getExpenses().get(i).getDate(), null));
                                    }else {

                                        // Each expense of the day is split across six parallel
                                        // lists at the same index; the adapter reads them by that
                                        // index, so they stay in step.
                                        List<String> id = new ArrayList<>();
                                        List<String> casual_expense_type = new ArrayList<>();
                                        List<String> user_id = new ArrayList<>();
                                        List<String> amount = new ArrayList<>();
                                        List<String> note = new ArrayList<>();
                                        List<String> name = new ArrayList<>();

                                        for(int j=0;j<response.body().getData().getExpenses().get(i).getExpense().size();j++){
                                            id.add(response.body().getData().getExpenses().get(i).getExpense().get(j).getId());
                                            casual_expense_type.add(response.body().getData().getExpenses().get(i).getExpense().get(j).getCasual_expense_type());
                                            user_id.add(response.body().getData().getExpenses().get(i).getExpense().get(j).getUser_id());
                                            amount.add(response.body().getData().getExpenses().get(i).getExpense().get(j).getAmount());
                                            note.add(response.body().getData().getExpenses().get(i).getExpense().get(j).getNote());
                                            name.add(response.body().getData().getExpenses().get(i).getExpense().get(j).getExpense_name());
                                        }
                                        // Constructor argument order: ids, types, user ids,
                                        // amounts, notes, date, names.
                                        arrayList.add(new Expenses_list(id,casual_expense_type,user_id,amount,note, response.body().getData().getExpenses().get(i).getDate(), name));
                                    }
                                }

                                // A new adapter replaces the old one on every load, and the layout
                                // manager is set again each time.
                                expenseListAdapter = new ExpenseListAdapter(MonthlyView.this, arrayList,Constants.vendorID);
                                m_daylisting.setLayoutManager(new LinearLayoutManager(MonthlyView.this,LinearLayoutManager.VERTICAL, false));
                                m_daylisting.setHasFixedSize(false);
                                m_daylisting.setNestedScrollingEnabled(false);
                                m_daylisting.setAdapter(expenseListAdapter);
                            } else {
                                new MessageBox(MonthlyView.this, "Oops", response.body().getMessage(), "", "", "");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Expense_Monthly_Report> call, Throwable t) {
                        // A failed call shows a message box, unlike the adapter's delete failure,
                        // which shows a toast.
                        progressDialog.dismiss();
                        new MessageBox(MonthlyView.this, "Oops", "Server not Responding", "", "", "");
                    }
                });
    }


    @Override
    public void onGetDateComplete(HashMap<String, String> Date_month_year) {
        // The first three date callbacks are skipped, so the months they carry never trigger a
        // load; onResume loads the current month instead. From the fourth callback on, the month
        // is parsed to an int and back, which drops any leading zero: "03" is sent as "3", unlike
        // the "03" form that onResume sends.
        if(load>2) {
            Listing(String.valueOf(Integer.parseInt(Date_month_year.get(Constants.MONTHKEY))), Date_month_year.get(Constants.YEARKEY));
        }
        load++;
    }
}
