/*
 * Shows a month's advance payments in a RecyclerView, one row per AdvancepaymentPojo, with its
 * day, the text from getDayInCaps and the amount. Each row can open an edit panel to resend the
 * amount and notes, or delete the payment by its getId_adv() value. Both requests show a blocking
 * progress dialog and, on a "success" status, call advanceAmountClicked with true so the host can
 * react. The Month and Year passed to the constructor build the date sent when a row is saved.
 */
package milk.calendar.DailyServices.Milk.Adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

import milk.calendar.APIData.RetrofitClient;
import milk.calendar.DailyServices.Common.CommonInterface;
import milk.calendar.DailyServices.Common.MessageBox;
import milk.calendar.DailyServices.Common.Model.AddAdvanceAmountModel;
import milk.calendar.DailyServices.Milk.Model.DeleteAdvamount;
import milk.calendar.DailyServices.Milk.POJO.AdvancepaymentPojo;
import milk.calendar.Registration.LoginActivity;
import milk.calendar.common.CommonFunctions;
import milk.calender.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class AdvanceAmountAdapter extends RecyclerView.Adapter<AdvanceAmountAdapter.viewHolder> {

    /**
     * Used to inflate rows, build dialogs and MessageBoxes, and start LoginActivity, so it must
     * remain a live Activity while requests are pending.
     */
    private Activity context;
    /**
     * The adapter shares this list with the caller. editItem, restoreItem and getData work on it
     * directly, and a null list shows no rows.
     */
    private ArrayList<AdvancepaymentPojo> arrayList;
    private int user_service_master_id;
    private CommonInterface.GetAdvanceAmountClicked<Boolean> advanceAmountClicked;
    private OnItemClickListener listener;

    CommonFunctions commonFunctions = new CommonFunctions();

    /**
     * These are joined with the row's day as Year-Month-day when an edited row is saved. They are
     * not reformatted here.
     */
    private String Month, Year;

    public AdvanceAmountAdapter(Activity context, ArrayList<AdvancepaymentPojo> arrayList, int user_service_master_id, CommonInterface.GetAdvanceAmountClicked<Boolean> listener, String Month, String year) {
        this.context = context;
        this.arrayList = arrayList;
        this.user_service_master_id = user_service_master_id;
        advanceAmountClicked = listener;

        this.Month = Month;
        this.Year = year;
    }

    /**
     * Holds one row's views: the summary area, the hidden edit panel with its amount, notes and
     * save button, and the edit and delete icons.
     */
    public class viewHolder extends RecyclerView.ViewHolder {
        TextView m_item_date, adv_amount;
        LinearLayout milk, edit;
        TextInputEditText aaa_amount, aaa_notes;
        Button aaa_save_btn;
        ImageView edit_view, delete_view;


        public viewHolder(View view) {
            super(view);

            milk = view.findViewById(R.id.milk);
            edit = view.findViewById(R.id.edit);
            m_item_date = view.findViewById(R.id.m_item_date);
            adv_amount = view.findViewById(R.id.adv_amount);

            aaa_amount = view.findViewById(R.id.aaa_amount);
            aaa_notes = view.findViewById(R.id.aaa_notes);
            aaa_save_btn = view.findViewById(R.id.aaa_save_btn);

            edit_view = view.findViewById(R.id.edit_view);
            delete_view = view.findViewById(R.id.delete_view);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(AdvanceAmountAdapter.OnItemClickListener listener) {
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dsmilk_advance_amount, parent, false);

        return new viewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
        AdvancepaymentPojo advpojo = arrayList.get(position);


        // Shows the day from the payment's date and, on the line below it, the text getDayInCaps
        // gives for the same date.
        holder.m_item_date.setText(advpojo.getDate().getDate() + "\n" + commonFunctions.getDayInCaps(advpojo.getDate()));
        holder.adv_amount.setText("" + advpojo.getAdvance_amount());
        // Notes are filled at bind time, so notes typed in a row are replaced whenever that row is
        // bound again.
        holder.aaa_notes.setText(advpojo.getNotes());

        holder.edit_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the panel refills the amount from the record, which discards earlier
                // typing.
                if (holder.edit.getVisibility() != View.VISIBLE) {
                    holder.edit.setVisibility(View.VISIBLE);
                    holder.aaa_amount.setText("" + advpojo.getAdvance_amount());
                } else {
                    holder.edit.setVisibility(View.GONE);
                }
            }
        });
        holder.delete_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host is notified with true before the delete request is sent, and again if
                // the server reports success.
                advanceAmountClicked.onGetAdvanceAmountClickedComplete(true);
                Delete(String.valueOf(advpojo.getId_adv()));
            }
        });

        holder.aaa_save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A whitespace-only amount ignores the tap without a message. A non-blank amount
                // is sent untrimmed under the row's own day, e.g. Year, Month and day 7 give
                // "Year-Month-7". Saving uses getUser_service_master_id(), while delete uses
                // getId_adv().
                if (!holder.aaa_amount.getText().toString().trim().equals("")) {
                    submitAmount(String.valueOf(advpojo.getUser_service_master_id()), holder.aaa_amount.getText().toString(), Year + "-" + Month + "-" + advpojo.getDate().getDate(), holder.aaa_notes.getText().toString());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (arrayList != null)
            return arrayList.size();
        return 0;
    }

    /**
     * Replaces the entry at position and redraws every row. The position must already exist in the
     * list.
     */
    public void editItem(int position, AdvancepaymentPojo paid_data) {
        arrayList.set(position, paid_data);
        notifyDataSetChanged();
    }


    /**
     * Inserts the item back at position, which may range from 0 up to the current size. Larger
     * values throw IndexOutOfBoundsException.
     */
    public void restoreItem(AdvancepaymentPojo item, int position) {
        arrayList.add(position, item);
        notifyItemInserted(position);
    }

    public ArrayList<AdvancepaymentPojo> getData() {
        return arrayList;
    }


    /**
     * id is the row's user service master id, not the payment id. A 403 closes the dialog
     * silently, and a missing body goes to onFailure for the generic message. A body code of "401"
     * opens LoginActivity, but the status check still runs afterwards. A non-success status closes
     * the dialog without any message.
     */
    private void submitAmount(String id, String amount, String DateSelected, String notes) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        RetrofitClient.getInstance().getApi().addAdvanceAmount(id, amount, DateSelected, notes).enqueue(new Callback<AddAdvanceAmountModel>() {
            @Override
            public void onResponse(Call<AddAdvanceAmountModel> call, Response<AddAdvanceAmountModel> response) {
                if (response.code() == 403) {
                    progressDialog.dismiss();
                } else if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                } else {
                    if (response.body().getCode().equals("401")) {
                        progressDialog.dismiss();
                        Intent in = new Intent(context, LoginActivity.class);
                        context.startActivity(in);
                    }

                    if (response.body().getStatus().equals("success")) {
                        advanceAmountClicked.onGetAdvanceAmountClickedComplete(true);
                        new MessageBox(context, "Success", response.body().getMessage());
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<AddAdvanceAmountModel> call, Throwable t) {
                progressDialog.dismiss();
                new MessageBox(context, "Oops", "Server not Responding", "", "", "");
            }
        });
    }

    /**
     * Handles responses the same way as submitAmount, here for deleting the payment with the given
     * id. No row is removed here, so the list changes only when the host reloads after the
     * callback.
     */
    private void Delete(String id) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        RetrofitClient.getInstance().getApi().delete(id).enqueue(new Callback<DeleteAdvamount>() {
            @Override
            public void onResponse(Call<DeleteAdvamount> call, Response<DeleteAdvamount> response) {
                if (response.code() == 403) {
                    progressDialog.dismiss();
                } else if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                } else {
                    if (response.body().getCode().equals("401")) {
                        progressDialog.dismiss();
                        Intent in = new Intent(context, LoginActivity.class);
                        context.startActivity(in);
                    }
                    if (response.body().getStatus().equals("success")) {
                        advanceAmountClicked.onGetAdvanceAmountClickedComplete(true);
                        new MessageBox(context, "Success", response.body().getMessage());
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<DeleteAdvamount> call, Throwable t) {
                progressDialog.dismiss();
                new MessageBox(context, "Oops", "Server not Responding", "", "", "");
            }
        });
    }
}
