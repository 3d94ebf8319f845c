/*
 * Shows a dialog for recording advance payments against user_service_master_id. The first
 * constructor asks the server for the advance-payment history, builds a full-screen form with a
 * list, and lets the user reveal an add form. The second constructor fills the form from one
 * MilkDailyPojo row and binds only the form fields. Both constructors send Save through
 * SubmitAmount for validation and then submitAmount for the network call, and report the outcome
 * through getAdvanceAmountClicked. The date fields depend on the shared picker field, which is set
 * only when the date dialog opens.
 */
package milk.calendar.DailyServices.Common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

import milk.calendar.APIData.RetrofitClient;
import milk.calendar.DailyServices.Common.Model.AddAdvanceAmountModel;
import milk.calendar.DailyServices.Milk.Adapters.AdvanceAmountAdapter;
import milk.calendar.DailyServices.Milk.Model.AdvPaymentHistory;
import milk.calendar.DailyServices.Milk.POJO.AdvancepaymentPojo;
import milk.calendar.DailyServices.Milk.POJO.MilkDailyPojo;
import milk.calendar.Registration.LoginActivity;
import milk.calendar.common.Constants;
import milk.calender.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class AdvanceAmount implements CommonInterface.GetAdvanceAmountClicked<Boolean> {

    Activity activity;
    String user_service_master_id;
    RecyclerView advance_listing;
    TextInputEditText start_date, aaa_amount, aaa_notes;
    /**
     * Replaced with a new empty list at the start of every AdvAmountHistory call, so a reload
     * never appends to old rows.
     */
    ArrayList<AdvancepaymentPojo> advancepojo;
    AdvanceAmountAdapter advanceAmountAdapter;
    Dialog dialog;

    @Override
    public void onGetAdvanceAmountClickedComplete(Boolean object) {
        // The null check comes first because comparing the Boolean with true unboxes it. Only true
        // reloads the history; false and null do nothing.
        if (object != null && object == true) {
            AdvAmountHistory();
        }
    }

    /**
     * The caller's listener. It receives true when the back image is tapped or a save succeeds,
     * and false when the server answers with a status other than success.
     */
    CommonInterface.GetAdvanceAmountClicked<Boolean> getAdvanceAmountClicked;

    /**
     * Assigned only when the date dialog is inflated. getCurrentDate and getCurrentDateShow read
     * it, so they may run only after that, as they do in the Ok handlers.
     */
    DatePicker picker;
    /**
     * The yyyy-MM-dd date sent to the server. The picker's Ok handler sets it, or the second
     * constructor pre-fills it from the row.
     */
    String save_date;
    TextView AddAmount;
    LinearLayout  add, nodata;
    ImageView  back, Add;
    /**
     * position and arrayList are used only by the second constructor to pick the row being shown.
     */
    int position;
    Button aaa_save_btn, aaa_cancel_btn;
    private ArrayList<MilkDailyPojo> arrayList;

    public AdvanceAmount(Activity activity, String user_service_master_id, CommonInterface.GetAdvanceAmountClicked<Boolean> getAdvanceAmountClicked){
        this.activity = activity;
        this.user_service_master_id = user_service_master_id;
        this.getAdvanceAmountClicked = getAdvanceAmountClicked;

        // The history request is enqueued before the views are bound. Retrofit delivers its
        // callback on the main thread after this constructor returns, and by then advance_listing
        // and nodata are assigned.
        AdvAmountHistory();

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches do not close the dialog, so it closes only through the
        // back image or a save response.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_add_advance_amount);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        // The window attributes are copied and then widened so the dialog fills the screen. The
        // second constructor keeps WRAP_CONTENT height instead.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);

        advance_listing = dialog.findViewById(R.id.advance_listing);
        start_date = dialog.findViewById(R.id.start_date);
        aaa_amount = dialog.findViewById(R.id.aaa_amount);
        aaa_notes = dialog.findViewById(R.id.aaa_notes);
        AddAmount = dialog.findViewById(R.id.AddAmount);
        add = dialog.findViewById(R.id.add);
        nodata = dialog.findViewById(R.id.nodata);



        back = dialog.findViewById(R.id.back);
        Add = dialog.findViewById(R.id.Add);

        Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add and AddAmount both only reveal the add form. The cancel button hides it
                // again without clearing the fields.
                add.setVisibility(View.VISIBLE);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller is told true before the dialog closes, so it can refresh its own
                // data.
                getAdvanceAmountClicked.onGetAdvanceAmountClickedComplete(true);
                dialog.dismiss();
            }
        });

        AddAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add.setVisibility(View.VISIBLE);
            }
        });

        start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap inflates a new picker and replaces the picker field. Closing the alert
                // without Ok leaves the text and save_date unchanged.
                View view = dialog.getLayoutInflater().inflate(R.layout.custom_datepicker, null);
                picker = view.findViewById(R.id.datePicker);
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setView(view);
                builder.setCancelable(true);
                builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int j) {
                        // The field shows dd-MM-yyyy while save_date keeps yyyy-MM-dd. For 5 March
                        // 2024 the field reads 05-03-2024 and the saved value is 2024-03-05.
                        start_date.setText(getCurrentDateShow());
                        save_date = getCurrentDate();
                        dialogInterface.dismiss();
                    }
                });

                builder.create().show();
            }
        });

        aaa_save_btn = dialog.findViewById(R.id.aaa_save_btn);
        aaa_save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubmitAmount();
            }
        });

        aaa_cancel_btn = dialog.findViewById(R.id.aaa_cancel_btn);
        aaa_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add.setVisibility(View.GONE);
            }
        });

        try {
            // Any exception while showing the dialog is reported as a toast instead of being
            // thrown.
            dialog.show();
        } catch (Exception e) {
            Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows the form for one existing row. This constructor does not request the history and does
     * not bind the list views.
     */
    public AdvanceAmount(Activity activity, String user_service_master_id, CommonInterface.GetAdvanceAmountClicked<Boolean> getAdvanceAmountClicked, int position, ArrayList<MilkDailyPojo> arrayList) {
        this.activity = activity;
        this.user_service_master_id = user_service_master_id;
        this.getAdvanceAmountClicked = getAdvanceAmountClicked;
        this.position = position;
        this.arrayList = arrayList;


        dialog = new Dialog(this.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_add_advance_amount);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);

        start_date = dialog.findViewById(R.id.start_date);
        aaa_amount = dialog.findViewById(R.id.aaa_amount);
        aaa_notes = dialog.findViewById(R.id.aaa_notes);

        // position must be a valid index into arrayList; otherwise get throws.
        MilkDailyPojo milkDailyPojo = arrayList.get(position);
        start_date.setText("" + milkDailyPojo.getDate_display());
        aaa_amount.setText("" + milkDailyPojo.getAdvance_amount());
        aaa_notes.setText(("" + milkDailyPojo.getNote()) != null ? milkDailyPojo.getNote() : "");
        // The field shows the server's date, which is also what submitAmount sends until a pick.
        save_date = milkDailyPojo.getDate_display();

        start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = dialog.getLayoutInflater().inflate(R.layout.custom_datepicker, null);
                picker = view.findViewById(R.id.datePicker);
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setView(view);
                builder.setCancelable(true);
                builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int j) {
                        // Unlike the first constructor, this field shows the same yyyy-MM-dd text
                        // that is stored in save_date.
                        start_date.setText(getCurrentDate());
                        save_date = getCurrentDate();
                        dialogInterface.dismiss();
                    }
                });

                builder.create().show();
            }
        });

        aaa_save_btn = dialog.findViewById(R.id.aaa_save_btn);
        aaa_save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubmitAmount();
            }
        });


        aaa_cancel_btn = dialog.findViewById(R.id.aaa_cancel_btn);
        aaa_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here cancel closes the whole dialog, and the caller's listener is not told.
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Builds a zero-padded yyyy-MM-dd string from the picker. DatePicker months start at 0, so a
     * year of 2024, getMonth 2 and day 7 give 2024-03-07.
     */
    public String getCurrentDate() {
        StringBuilder builder = new StringBuilder();
        builder.append(picker.getYear() + "-");
        // DatePicker months are zero-based
        if (picker.getMonth() + 1 >= 10) {
            builder.append((picker.getMonth() + 1) + "-");
        } else {
            builder.append("0" + (picker.getMonth() + 1) + "-");
        }
        if (picker.getDayOfMonth() >= 10) {
            builder.append(picker.getDayOfMonth());
        } else {
            builder.append("0" + picker.getDayOfMonth());
        }

        return builder.toString();
    }

    /**
     * Gives the same parts as getCurrentDate in dd-MM-yyyy order. The example above becomes
     * 07-03-2024.
     */
    public String getCurrentDateShow() {
        StringBuilder builder = new StringBuilder();
        if (picker.getDayOfMonth() >= 10) {
            builder.append(picker.getDayOfMonth() + "-");
        } else {
            builder.append("0" + picker.getDayOfMonth() + "-");
        }
        if (picker.getMonth() + 1 >= 10) {
            builder.append((picker.getMonth() + 1) + "-");
        } else {
            builder.append("0" + (picker.getMonth() + 1) + "-");
        }
        builder.append(picker.getYear());
        return builder.toString();
    }


    /**
     * The network call runs only when the amount and the date text are both non-blank after
     * trimming. A blank amount is flagged first, and in that case the date is not checked.
     */
    void SubmitAmount() {

        if (aaa_amount.getText().toString().trim().length() == 0) {
            aaa_amount.setError("Please Enter Advance Amount");
        } else if (aaa_amount.getText().toString().trim().equals("") || start_date.getText().toString().trim().equals("")) {
            aaa_amount.setError("Please Enter Advance Amount");
            start_date.setError("Please select date");
        } else {
            submitAmount();
        }
    }

    private void submitAmount(){
        // This local ProgressDialog hides the dialog field. Inside the callback, dialog means this
        // spinner, and AdvanceAmount.this.dialog means the form.
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.setMessage("Please Wait...");
        dialog.show();
        // Sends the id, the trimmed amount, save_date and the untrimmed notes text.
        RetrofitClient.getInstance().getApi().addAdvanceAmount(
                this.user_service_master_id,
                aaa_amount.getText().toString().trim(),
                this.save_date,
                aaa_notes.getText().toString()).enqueue(new Callback<AddAdvanceAmountModel>() {
            @Override
            public void onResponse(Call<AddAdvanceAmountModel> call, Response<AddAdvanceAmountModel> response) {
                // On HTTP 403 only the spinner closes. The form stays open and no message is
                // shown.
                if (response.code() == 403){
                    dialog.dismiss();
                } else if (response.body() == null) {
                    // A missing body is passed to onFailure wrapped in an HttpException, so it
                    // gets the same toast as a network failure.
                    onFailure(call, new HttpException(response));
                } else {
                    // The code 401 opens LoginActivity but does not return, so the status check
                    // below still runs.
                    if ((response.body().getCode()).equals("401")) {
                        dialog.dismiss();
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    }

                    // On success a message box is shown, the caller is told true, and the form
                    // closes. An exception from the listener becomes a toast, so the form still
                    // closes.
                    if (response.body().getStatus().equals("success")) {
                        new MessageBox(activity, "Success", response.body().getMessage());
                        dialog.dismiss();
                        try {
                            getAdvanceAmountClicked.onGetAdvanceAmountClickedComplete(true);
                        } catch (Exception e) {
                            Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show();
                        }
                        AdvanceAmount.this.dialog.dismiss();

                    } else {
                        // Any other status closes the spinner and the form without a message, and
                        // tells the caller false.
                        dialog.dismiss();
                        try {
                            getAdvanceAmountClicked.onGetAdvanceAmountClickedComplete(false);
                        } catch (Exception e) {
                            Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show();
                        }
                        AdvanceAmount.this.dialog.dismiss();
                    }
                }

            }

            @Override
            public void onFailure(Call<AddAdvanceAmountModel> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(activity, "Server not Responding", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Lists payments for Constants.vendorID in Constants.Month and Constants.Year, not for
     * user_service_master_id. The rows fill advance_listing through a new AdvanceAmountAdapter.
     */
    private void AdvAmountHistory() {
        String Month = Constants.Month;
        String Year = Constants.Year;
        advancepojo = new ArrayList<>();
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.setMessage("Please Wait...");
        dialog.show();

        Log.i("AdvAmountHistory", "vendor id = " + String.valueOf(Constants.vendorID) + ", Month =" + Month + ", Year = " + Year);

        RetrofitClient.getInstance().getApi().listingAdvPayment(String.valueOf(Constants.vendorID),
                Month,
                Year).enqueue(new Callback<AdvPaymentHistory>() {
            @Override
            public void onResponse(Call<AdvPaymentHistory> call, Response<AdvPaymentHistory> response) {
                if (response.code() == 403) {
                    dialog.dismiss();
                } else if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                } else {
                    if ((response.body().getCode()).equals("401")) {
                        dialog.dismiss();
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    }

                    if (response.body().getStatus().equals("success")) {

                        // Only the first inner list of data is read, so data must have at least
                        // one element.
                        if(response.body().getData().get(0).size() != 0) {
                            for (int i = 0; i < response.body().getData().get(0).size(); i++) {
                                // Each server item is copied into an AdvancepaymentPojo. The date
                                // is passed twice, the second time as String.valueOf of the same
                                // value.
                                advancepojo.add(new AdvancepaymentPojo(response.body().getData().get(0).get(i).getId(),
                                        response.body().getData().get(0).get(i).getUser_service_master_id(),
                                        response.body().getData().get(0).get(i).getAdvance_amount(),
                                        response.body().getData().get(0).get(i).getDate(),
                                        String.valueOf(response.body().getData().get(0).get(i).getDate()), response.body().getData().get(0).get(i).getNotes()));
                            }
                                // This object is passed to the adapter as its listener, so a true
                                // from a row triggers onGetAdvanceAmountClickedComplete and
                                // reloads this list.
                                advanceAmountAdapter = new AdvanceAmountAdapter(activity, advancepojo, Constants.vendorID, AdvanceAmount.this, Month, Year);

                                try {
                                    advance_listing.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
                                    advance_listing.setHasFixedSize(false);
                                    advance_listing.setNestedScrollingEnabled(false);
                                    advance_listing.setAdapter(advanceAmountAdapter);

                                } catch (Exception e) {
                                    Toast.makeText(activity, "" + e.toString(), Toast.LENGTH_SHORT).show();
                                }
                        }else {
                            advance_listing.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
                            advance_listing.setHasFixedSize(false);
                            advance_listing.setNestedScrollingEnabled(false);
                            // An empty first list clears the adapter and shows the no-data view.
                            advance_listing.setAdapter(null);
                            nodata.setVisibility(View.VISIBLE);
                        }
                        // The spinner is closed in both status branches. A 401 response may
                        // already have closed it above.
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();

                    }
                }

            }

            @Override
            public void onFailure(Call<AdvPaymentHistory> call, Throwable t) {
                // Any network error, or a missing body passed on from onResponse, ends in this
                // toast.
                dialog.dismiss();
                Toast.makeText(activity, "Server not Responding", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
