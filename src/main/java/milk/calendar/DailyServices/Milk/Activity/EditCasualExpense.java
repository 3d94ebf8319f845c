/*
 * Lets the user edit one casual expense record and send the changes to the server. onCreate fills
 * the form from the Constants Exp_* values, starts an asynchronous load of the expense types, and
 * wires the back, save, date and type controls. The date dialog sets both the day-first text shown
 * in the field and DateSelected. The type dialog sets expenseid using the parallel id and
 * expense_name arrays. Save runs check, which calls ExpenseUpdate only when type, date and amount
 * are all filled.
 */
package milk.calendar.DailyServices.Milk.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import milk.calendar.APIData.RetrofitClient;
import milk.calendar.DailyServices.Common.MessageBox;
import milk.calendar.Expenses.Model.ExpenseEdit;
import milk.calendar.Expenses.Model.ExpenseType;
import milk.calendar.Registration.LoginActivity;
import milk.calendar.common.Constants;
import milk.calender.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class EditCasualExpense extends AppCompatActivity {

    private EditText Expense_type, Amount, date;
    private TextView save;
    private ImageView back;
    private EditText Notes;
    Context context;

    DatePicker picker;

    /**
     * Parallel arrays filled by Load_ExpenseType: expense_name[k] is the label shown for the type
     * whose id is id[k]. Both stay null until the type list arrives.
     */
    String[] expense_name;
    String[] id;
    /**
     * Starts as Constants.Exp_date and changes only when a date is picked in the dialog.
     */
    String DateSelected = "";
    /**
     * Type id sent on save. It stays empty until the loaded list contains
     * Constants.CasualExpenseType or the user picks a type.
     */
    String expenseid = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_casual_expense);
        getSupportActionBar().hide();

        Expense_type = findViewById(R.id.Expense_type);
        Amount = findViewById(R.id.Amount);
        date = findViewById(R.id.date);
        Notes = findViewById(R.id.Notes);
        save = findViewById(R.id.save);
        back = findViewById(R.id.back);
        context = this;

        // The type request runs asynchronously, so the fields below are filled before its answer
        // arrives, and the type field stays blank until then.
        Load_ExpenseType();
        // Drops a ".00" suffix so a whole amount shows without decimals, e.g. "250.00" becomes
        // "250", while "250.50" is left as is. The stripped value is also written back into
        // Constants.
        Constants.Exp_amount = Constants.Exp_amount.replace(".00","");
        Amount.setText(Constants.Exp_amount);
        date.setText(Constants.Exp_date);
        DateSelected = Constants.Exp_date;
        Notes.setText(Constants.Exp_note);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check();
            }
        });


        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.custom_datepicker, null);
                // picker is kept in a field because getCurrentDate and getCurrentDateShow read it
                // after the dialog's button is pressed. It always refers to the most recently
                // opened dialog.
                picker = dialogView.findViewById(R.id.datePicker);

                AlertDialog.Builder dialog = new AlertDialog.Builder(dialogView.getContext());
                dialog.setView(dialogView);
                dialog.setCancelable(true);
                // Only this button writes the date. Dismissing the cancelable dialog by tapping
                // outside it or pressing back leaves both the field and DateSelected unchanged.
                dialog.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The field shows the day first. getCurrentDate stores the year-first form
                        // in DateSelected, which ExpenseUpdate sends.
                        date.setText(getCurrentDateShow());
                        getCurrentDate();
                        dialogInterface.dismiss();

                    }
                });
                dialog.create().show();
            }
        });

        Expense_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until Load_ExpenseType has filled expense_name there is nothing to pick, and a
                // tap does nothing.
                if (expense_name == null) {
                    return;
                }
                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.dropdown_list, null);
                ListView list = dialogView.findViewById(R.id.cust_l);
                EditText search = dialogView.findViewById(R.id.txtsearch);

                // The adapter is built over expense_name, so its filter narrows the shown list as
                // the user types in the search box.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, expense_name);
                list.setAdapter(adapter);

                search.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        adapter.getFilter().filter(s);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });


                AlertDialog.Builder dialog = new AlertDialog.Builder(dialogView.getContext());
                dialog.setView(dialogView);
                dialog.setCancelable(true);

                final AlertDialog alertDialog = dialog.create();
                // Position i is in the filtered list, so the id is found by matching the chosen
                // label against expense_name rather than by index. With duplicate labels the first
                // match wins, and with no match expenseid keeps its previous value.
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        alertDialog.dismiss();
                        Expense_type.setText(adapter.getItem(i));
                        for (int j = 0; j < id.length; j++) {
                            if (expense_name[j].equals(Expense_type.getText().toString())) {
                                expenseid = id[j];
                                break;
                            }
                        }
                    }
                });
                dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                alertDialog.show();

            }
        });
    }

    /**
     * Marks each empty required field with an error, then calls ExpenseUpdate only when all three
     * fields are non-empty. The notes may be blank.
     */
    private void check() {
        if (TextUtils.isEmpty(Expense_type.getText().toString())) {
            Expense_type.setError("This field is required");
        }

        if (TextUtils.isEmpty(date.getText().toString())) {
            date.setError("This field is required");
        }
        if (TextUtils.isEmpty(Amount.getText().toString().trim())) {
            Amount.setError("This field is required");
        }

        if (!Expense_type.getText().toString().equals("") && !date.getText().toString().equals("") && !Amount.getText().toString().equals("")) {
            ExpenseUpdate();
        }
    }

    /**
     * Sends the record id (Exp_id), the type id (expenseid), the amount as typed, the trimmed
     * notes and DateSelected, the date in its year-first form.
     */
    private void ExpenseUpdate() {
        RetrofitClient.getInstance().getApi()
                .Expense_Update(Constants.Exp_id,expenseid, Amount.getText().toString(), Notes.getText().toString().trim(), DateSelected, "1")
                .enqueue(new Callback<ExpenseEdit>() {
                    @Override
                    public void onResponse(Call<ExpenseEdit> call, Response<ExpenseEdit> response) {
                        // On HTTP 200, a body code of "401" opens LoginActivity without returning,
                        // so the status message below is still shown as well. A response with no
                        // body goes to onFailure and shows the generic server message.
                        if (response.code() == 200) {
                            if (response.body().getCode().equals("401")) {
                                Intent in = new Intent(context, LoginActivity.class);
                                startActivity(in);
                            }
                            if (response.body().getStatus().equals("success")) {
                                new MessageBox(EditCasualExpense.this, "Successful", response.body().getMessage(), "");
                            } else {
                                new MessageBox(EditCasualExpense.this, "Oops", response.body().getMessage(), "", "", "");
                            }
                        } else if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                        } else {
                            new MessageBox(EditCasualExpense.this, "Oops", response.body().getMessage(), "", "", "");
                        }
                    }

                    @Override
                    public void onFailure(Call<ExpenseEdit> call, Throwable t) {
                        new MessageBox(EditCasualExpense.this, "Oops", "Server not Responding", "", "", "");
                    }
                });
    }
    private void Load_ExpenseType() {
        // Only the first inner list in getData() is read. Each entry's id and label go into the
        // parallel arrays at the same index. The entry whose id equals Constants.CasualExpenseType
        // is preselected in the type field and stored in expenseid.
        RetrofitClient.getInstance().getApi().Expense_type()
                .enqueue(new Callback<ExpenseType>() {
                    @Override
                    public void onResponse(Call<ExpenseType> call, Response<ExpenseType> response) {


                        if (response.code() == 200) {
                            if (response.body().getCode().equals("401")) {
                                Intent in = new Intent(context, LoginActivity.class);
                                startActivity(in);
                            }
                            id = new String[response.body().getData().get(0).size()];
                            expense_name = new String[response.body().getData().get(0).size()];

                            for (int i = 0; i < response.body().getData().get(0).size(); i++) {
                                id[i] = response.body().getData().get(0).get(i).getId();
                                expense_name[i] = response.body().getData().get(0).get(i).getExpense_name();
                            }
                            // The loop does not stop at a match, so if several ids equal
                            // CasualExpenseType, the last one's label is shown.
                            for (int i = 0; i < id.length; i++) {
                                if (id[i].equals(Constants.CasualExpenseType)){
                                    expenseid = Constants.CasualExpenseType;
                                    Expense_type.setText(expense_name[i]);
                                }
                            }
                        } else {
                            new MessageBox(EditCasualExpense.this, "Oops", "Server not Responding", "", "", "");

                        }
                    }

                    @Override
                    public void onFailure(Call<ExpenseType> call, Throwable t) {
                        new MessageBox(EditCasualExpense.this, "Oops", "Server not Responding", "", "", "");
                    }
                });
    }


    /**
     * Builds year-month-day with a two-digit month and day and stores it in DateSelected.
     * DatePicker months start at 0, so month index 2 with day 7 gives "-03-07". The month test
     * uses >= 9 because index 9 is the first month that needs no padding.
     */
    public String getCurrentDate() {
        StringBuilder builder = new StringBuilder();
        builder.append(picker.getYear() +"-");
        builder.append(picker.getMonth()>=9 ? (picker.getMonth()+1) +"-" : "0"+(picker.getMonth() + 1) +"-"); //month is 0-based
        builder.append(picker.getDayOfMonth()>=10? picker.getDayOfMonth(): "0"+ picker.getDayOfMonth());
        DateSelected = builder.toString();
        return builder.toString();
    }
    /**
     * Builds the same date day first for display, e.g. day 7 of month index 2 gives "07-03-"
     * followed by the year. It does not change DateSelected.
     */
    public String getCurrentDateShow() {
        StringBuilder builder = new StringBuilder();
        builder.append(picker.getDayOfMonth()>=10? picker.getDayOfMonth() +"-": "0"+ picker.getDayOfMonth() +"-");
        builder.append(picker.getMonth()>=9 ? (picker.getMonth()+1) +"-" : "0"+(picker.getMonth() + 1) +"-");//month is 0-based
        builder.append(picker.getYear());
        return builder.toString();
    }

}
