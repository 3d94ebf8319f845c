/*
 * Records one casual expense. The expense types are loaded from the server, the user picks one in
 * a searchable dialog and a date in a date-picker dialog, and the form is then validated and
 * posted. Load_ExpenseType fills two parallel arrays, id and expense_name, and a chosen name is
 * mapped through them to expenseid, which ExpenseAdd sends. DateSelected holds the date in
 * year-month-day order for the request, while the date field shows day-month-year. Non-empty
 * Constants.DateValue and Constants.ExpenseType preset the date and the type.
 */
package milk.calendar.Expenses;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

import milk.calendar.APIData.RetrofitClient;
import milk.calendar.DailyServices.Common.MessageBox;
import milk.calendar.Expenses.Model.ExpenseType;
import milk.calendar.Expenses.Model.Expense_entry_add;
import milk.calendar.Registration.LoginActivity;
import milk.calendar.common.Constants;
import milk.calender.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExpenseAddCasualForm extends AppCompatActivity {

    private EditText amount,notes,casual_expense_type,date;
    /**
     * mode is decided in ExpenseAdd from the credit radio button just before each request.
     */
    private TextView save;String mode="";
    private ImageView back;
    /**
     * Parallel arrays: index k of id belongs to the name at index k of expense_name. Both stay
     * null until Load_ExpenseType gets a non-401 reply.
     */
    String [] id , expense_name;
    Context context;
    /**
     * expenseid stays empty until a type name is matched. DateSelected is what the request sends,
     * not the text of the date field.
     */
    String expenseid="",DateSelected="";
    RadioButton credit;
    /**
     * Assigned each time the date dialog opens; getCurrentDateShow and getCurrentDate read it, so
     * they must only run after that.
     */
    DatePicker picker;

    @Override
    protected void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_add_casual_form);
        casual_expense_type = findViewById(R.id.casual_expense_type);
        getSupportActionBar().hide();
        date = findViewById(R.id.date);
        amount = findViewById(R.id.amount);
        notes = findViewById(R.id.notes);
        save = findViewById(R.id.save);
        back = findViewById(R.id.back);
        credit = findViewById(R.id.credit);
        context=this;

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { ExpenseAddCasualForm.this.finish(); } });
        // With no preset date, today is formatted with two-digit day and month: day 5 of Calendar
        // month 2 gives "05" and "03". The field shows day-month-year, and DateSelected gets
        // year-month-day.
        if (Constants.DateValue.equals("")) {

            final Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            // Calendar.MONTH counts from 0, so one is added before padding.
            month = month + 1;
            String monthfordate = String.valueOf(month);
            if (month < 10) {
                monthfordate = "0" + month;
            }
            int day = cal.get(Calendar.DATE);
            String dateforinsert = String.valueOf(day);
            if (cal.get(Calendar.DATE) < 10) {
                dateforinsert = "0" + day;
            }
            String yearfordate = String.valueOf(year);
            date.setText(dateforinsert + "-" + monthfordate + "-" + yearfordate);
            DateSelected = yearfordate + "-" + monthfordate + "-" + dateforinsert;
        } else {
            date.setText(Constants.DateValue);
            DateSelected=Constants.DateValue;
            date.setClickable(false);
            date.setFocusable(false);
        }

            // The request is asynchronous, so the type dialog does nothing until the reply fills
            // the arrays.
            Load_ExpenseType();

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { check();
            }
        });

        date.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
            View mView = getLayoutInflater().inflate(R.layout.custom_datepicker, null);
            picker = mView.findViewById(R.id.datePicker);

            AlertDialog.Builder mBuilder = new AlertDialog.Builder(mView.getContext());
            mBuilder.setView(mView);
            mBuilder.setCancelable(true);
            // The dialog's only button, labeled Ok, updates the date; cancelling by tapping
            // outside leaves the previous date in place.
            mBuilder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    date.setText(getCurrentDateShow());
                    // getCurrentDate also assigns DateSelected itself, so this assignment stores
                    // the same value again.
                    DateSelected = getCurrentDate();
                    dialogInterface.dismiss();
                }
            });
            AlertDialog mDialog = mBuilder.create();
            mDialog.show();
        }});

        casual_expense_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the types arrive, or after their request failed, tapping does nothing.
                if (expense_name == null) return;
                View mView = getLayoutInflater().inflate(R.layout.dropdown_list, null);

                ListView lv = mView.findViewById(R.id.cust_l);
                EditText editsearch = mView.findViewById(R.id.txtsearch);
                // The adapter wraps expense_name, and its filter reorders visible positions. The
                // click handler therefore reads adapter.getItem(i) rather than expense_name[i].
                ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, expense_name);
                lv.setAdapter(adapter);
                editsearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        adapter.getFilter().filter(charSequence);
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

                AlertDialog.Builder mBuilder = new AlertDialog.Builder(mView.getContext());
                mBuilder.setView(mView);
                mBuilder.setCancelable(true);
                mBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                final AlertDialog mDialog = mBuilder.create();

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        mDialog.dismiss();
                        casual_expense_type.setText((String) adapter.getItem(i));

                        // Maps the chosen name back to its id by the first equal name, so with
                        // duplicate names the first one's id wins.
                        for (int k = 0; k < id.length; k++) {
                            if (expense_name[k].equals(casual_expense_type.getText().toString())) {
                                expenseid = id[k];
                                break;
                            }
                        }
                    }
                });


                mDialog.show();
            }
        });

    }


    /**
     * Posts expenseid, the raw amount and notes text, DateSelected, the fixed value "1" and mode.
     * If no type was matched, expenseid is sent as an empty string.
     */
    private void ExpenseAdd()
    {
        if (credit.isChecked())
        {
            mode="credit";
        }
        else
        {
            mode="debit";
        }
        RetrofitClient.getInstance().getApi().Expense_Entry_Add(expenseid,amount.getText().toString()
                ,notes.getText().toString() ,DateSelected,"1",mode).enqueue(new Callback<Expense_entry_add>() {
            @Override
            public void onResponse(Call<Expense_entry_add> call, Response<Expense_entry_add> response) {
                // The body is read only on HTTP 200. A body code of "401" opens LoginActivity, and
                // the message box is still shown afterwards, as "Successful" only for status
                // "success".
                if (response.code() == 200) {
                    if (response.body().getCode().equals("401")) {
                        Intent i = new Intent(context, LoginActivity.class);
                        startActivity(i);
                    }
                    if (response.body().getStatus().equals("success")) {
                        new MessageBox(ExpenseAddCasualForm.this,"Successful",response.body().getMessage(),"");
                    } else {
                        new MessageBox(ExpenseAddCasualForm.this, "Oops", response.body().getMessage(), "", "", "");
                    }


                } else {
                    new MessageBox(ExpenseAddCasualForm.this, "Oops", "Server not Responding", "", "", "");
                }
            }

            @Override
            public void onFailure(Call<Expense_entry_add> call, Throwable t) {
                new MessageBox(ExpenseAddCasualForm.this, "Oops", "Server not Responding", "", "", "");

            }
        });
    }

    /**
     * Each field is checked on its own, so every empty field gets its error at once rather than
     * only the first.
     */
    private void check()
    {
        if (TextUtils.isEmpty(casual_expense_type.getText().toString())) {
            casual_expense_type.setError("This field is required");
        }
        if (TextUtils.isEmpty(date.getText().toString())) {
            date.setError("This field is required");
        }
        if (TextUtils.isEmpty(amount.getText().toString().trim())) {
            amount.setError("This field is required");
        }
        // The request is sent only when none of the three texts equals the empty string.
        if (!casual_expense_type.getText().toString().equals("") &&
                !date.getText().toString().equals("") && !amount.getText().toString().equals("")) {
            ExpenseAdd();
        }
    }
     /**
      * On HTTP 200 with body code "401" it opens LoginActivity and returns, leaving the arrays
      * null. Any other 200 reply fills the arrays from the first list in getData(); for example,
      * three entries give both arrays length three.
      */
     private void Load_ExpenseType() {
            RetrofitClient.getInstance().getApi().Expense_type().enqueue(new Callback<ExpenseType>() {
                @Override
                public void onResponse(Call<ExpenseType> call, Response<ExpenseType> response) {
                    if (response.code() == 200) {

                        if (response.body().getCode().equals("401")) {
                            Intent i = new Intent(context, LoginActivity.class);
                            startActivity(i);
                            return;
                        }

                        id = new String[response.body().getData().get(0).size()];
                        expense_name = new String[response.body().getData().get(0).size()];

                        for (int i = 0; i < response.body().getData().get(0).size(); i++) {

                            id[i] = response.body().getData().get(0).get(i).getId();
                            expense_name[i] = response.body().getData().get(0).get(i).getExpense_name();

                        }
                        // A preset type is shown at once and its id looked up. If no loaded name
                        // equals it, the text is shown but expenseid stays empty.
                        if (!Constants.ExpenseType.equals("")) {
                                casual_expense_type.setText(Constants.ExpenseType);
                                for (int k = 0; k < id.length; k++) {
                                    if (expense_name[k].equals(Constants.ExpenseType)) {
                                        expenseid = id[k];
                                        break;
                                    }
                            }
                        }
                    } else {

                        // A non-200 reply or a failure shows the message and leaves the arrays
                        // null, so the type dialog stays inert.
                        new MessageBox(ExpenseAddCasualForm.this, "Oops", "Server not Responding", "", "", "");

                    }
                }

                @Override
                public void onFailure(Call<ExpenseType> call, Throwable t) {
                    new MessageBox(ExpenseAddCasualForm.this, "Oops", "Server not Responding", "", "", "");
                }
            });


    }
    /**
     * Builds day-month-year text from the picker, padding day and month to two digits: day 7 of
     * month index 0 gives "07-01-" followed by the year.
     */
    public String getCurrentDateShow() {
        return (picker.getDayOfMonth() >= 10 ? String.valueOf(picker.getDayOfMonth()) : "0" + picker.getDayOfMonth()) + "-" +
                (picker.getMonth() + 1 >= 10 ? String.valueOf((picker.getMonth() + 1)) : "0" + (picker.getMonth() + 1)) + "-" +
                String.valueOf(picker.getYear());
    }
    /**
     * Builds year-month-day with the same padding and stores it in DateSelected as well as
     * returning it. The day part is an int or a String, but concatenation turns both into text.
     */
    public String getCurrentDate() {
        DateSelected = (picker.getYear() + "-") + ( picker.getMonth() + 1 >= 10 ? String.valueOf((picker.getMonth() + 1)) + "-" : "0" + (picker.getMonth() + 1) + "-")
                + (picker.getDayOfMonth() >= 10 ? (picker.getDayOfMonth())  : "0" + picker.getDayOfMonth());
        return DateSelected;
    }


}
