/*
 * Binds a list of daily attendance entries to rows of one shared layout and saves each on/off
 * change to the server. onBindViewHolder reads the global Constants.DailyServiceID on every bind
 * to choose which sections of the row to show: the code's own labels mark "1" as milk, "2" as maid
 * and "4" as employee, and "3" repeats the "2" display. Flipping a row's switch calls
 * EditDailyService, which shows a blocking dialog and sends the row's data through Retrofit. Only
 * a success reply changes the entry's present flag. Every other reply redraws the row from its
 * unchanged entry, so the switch flips back. The adapter keeps the caller's own list, not a copy,
 * and edits it in place.
 */
package milk.calendar.DailyServices.Milk.Adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import milk.calendar.APIData.RetrofitClient;
import milk.calendar.DailyServices.Common.CommonInterface;
import milk.calendar.DailyServices.Common.MessageBox;
import milk.calendar.DailyServices.Milk.Model.EditDailyServiceMilkResponse;
import milk.calendar.DailyServices.Milk.POJO.MilkDailyPojo;
import milk.calendar.Registration.LoginActivity;
import milk.calendar.common.CommonFunctions;
import milk.calendar.common.Constants;
import milk.calender.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class MilkDailyListAdapter extends RecyclerView.Adapter<MilkDailyListAdapter.viewHolder> {

     private OnItemClickListener listener;
     /**
      * The caller's own list instance; editItem, restoreItem and a successful toggle change it,
      * and the caller sees those changes too.
      */
     private ArrayList<MilkDailyPojo> arrayList;
     private Activity context;
    private CommonInterface.GetAdvanceAmountClicked<Boolean> advanceAmountClicked;
    /**
     * Sent as a string in the first argument of every edit request.
     */
    private int user_service_master_id;
    CommonFunctions commonFunctions = new CommonFunctions();


    /**
     * advanceAmountClicked is called with true after each successful attendance change, so the
     * screen holding the adapter can react.
     */
    public MilkDailyListAdapter(Activity context, ArrayList<MilkDailyPojo> arrayList, int user_service_master_id,CommonInterface.GetAdvanceAmountClicked<Boolean> advanceAmountClicked) {
        this.context = context;
        this.arrayList = arrayList;
        this.user_service_master_id = user_service_master_id;
        this.advanceAmountClicked = advanceAmountClicked;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to RecyclerView. Every row uses this one layout,
        // and onBind hides the sections that do not apply.
        View view = LayoutInflater.from(context).inflate(R.layout.dsmilk_m_daily_service_item, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MilkDailyListAdapter.viewHolder holder, int position) {
        // No branch below handles an ID other than "1"–"4". Such a row keeps whatever visibility
        // and listener it had from inflation or an earlier bind.
        final MilkDailyPojo item = arrayList.get(position);


        /**Milk**/
        if (Constants.DailyServiceID.equals("1")) {
            holder.maid.setVisibility(View.GONE);

            // Shows the date's getDate() value, then on a second line the text from
            // CommonFunctions.getDayInCaps.
            holder.m_item_date.setText(item.getDate().getDate() + "\n" + CommonFunctions.getDayInCaps(item.getDate()));
            // Joining with "" turns a null brand into the text "null" instead of throwing; the
            // notes line below works the same way.
            holder.m_item_brand.setText("" + item.getBrand());
            holder.m_item_quantity.setText(item.getQty() + " Litre @ ₹ " + item.getRate() + "/Litre");
            holder.m_item_notes.setText("" + item.getNotes());
            // Detach the recycled view's old listener so setChecked does not trigger an update
            holder.m_item_toogle.setOnCheckedChangeListener(null);
            holder.m_item_toogle.setChecked(item.isIspresent());
            holder.m_work_hours.setVisibility(View.GONE);
            holder.m_wager_type.setVisibility(View.GONE);
            // The position is read when the switch changes, not captured at bind time, so the
            // right entry is used even if rows have moved since binding.
            holder.m_item_toogle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        EditDailyService(holder.getAdapterPosition(), isChecked);
                }
            });

        }

        /**Maid**/
        else if (Constants.DailyServiceID.equals("2")) {
            // Maid rows hide the milk section and the employee fields but keep maid_fields
            // visible.
            holder.milk.setVisibility(View.GONE);
            holder.employee_fields.setVisibility(View.GONE);

            holder.ma_item_date.setText(item.getDate().getDate() + "\n" + CommonFunctions.getDayInCaps(item.getDate()));
            // Maid rows read getNote, while milk rows read getNotes. A null note leaves the line
            // empty; otherwise the text is prefixed with "Notes :".
            holder.m_note.setText("" + (item.getNote() != null ? "Notes :" + item.getNote() : ""));
            // Same reason as the milk branch: the old listener must go before setChecked, or
            // binding would send an update request.
            holder.ma_item_toogle.setOnCheckedChangeListener(null);
            holder.ma_item_toogle.setChecked(item.isIspresent());

            holder.m_intitme.setVisibility(View.GONE);
            holder.m_outtime.setVisibility(View.GONE);
            holder.m_work_hours.setVisibility(View.GONE);
            holder.m_wager_type.setVisibility(View.GONE);

            context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            // Name and phone come from global Constants, so every row shows the same values.
            holder.username.setText(Constants.UserName);
            holder.PhoneNo.setText(Constants.PhoneNumber);

            //Toggle
            holder.ma_item_toogle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    EditDailyService(holder.getAdapterPosition(), isChecked);
                }
            });

        }
        else if (Constants.DailyServiceID.equals("3")) {
            // Same display and toggle handling as the "2" branch, line for line.
            holder.milk.setVisibility(View.GONE);
            holder.employee_fields.setVisibility(View.GONE);
            holder.ma_item_date.setText(item.getDate().getDate() + "\n" + CommonFunctions.getDayInCaps(item.getDate()));
            holder.m_note.setText("" + (item.getNote() != null ? "Notes :" + item.getNote() : ""));
            holder.ma_item_toogle.setOnCheckedChangeListener(null);
            holder.ma_item_toogle.setChecked(item.isIspresent());
            holder.m_intitme.setVisibility(View.GONE);
            holder.m_outtime.setVisibility(View.GONE);
            holder.m_work_hours.setVisibility(View.GONE);
            holder.m_wager_type.setVisibility(View.GONE);
            context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            holder.username.setText(Constants.UserName);
            holder.PhoneNo.setText(Constants.PhoneNumber);

            //Toggle
            holder.ma_item_toogle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    EditDailyService(holder.getAdapterPosition(), isChecked);
                }
            });

        }
        /**Employee**/
        else if (Constants.DailyServiceID.equals("4")) {
            // Employee rows hide employee_fields, maid_fields and the milk section together.
            holder.employee_fields.setVisibility(View.GONE);
            holder.maid_fields.setVisibility(View.GONE);
            holder.milk.setVisibility(View.GONE);
            holder.m_intitme.setVisibility(View.GONE);
            holder.m_outtime.setVisibility(View.GONE);
            holder.ma_item_toogle.setOnCheckedChangeListener(null);
            holder.ma_item_toogle.setChecked(item.isIspresent());
            holder.m_note.setVisibility(View.GONE);
            holder.m_item_brand.setVisibility(View.GONE);
            holder.m_item_quantity.setVisibility(View.GONE);
            holder.m_work_hours.setText(Constants.work_hours);
            // Inside this branch the ID test always holds, so only a null work_hours on the entry
            // matters; that case falls back to the global Constants.work_hours.
            if((item.getWork_hours() == null) && Constants.DailyServiceID.equals("4")){
                holder.working_hours.setText("Working hours: " + Constants.work_hours );
            }else{
                holder.working_hours.setText("Working hours: " + item.getWork_hours());
            }
            // Applies the same fallback to m_work_hours and replaces the bare value set a few
            // lines above with a labelled one.
            if (item.getWork_hours() == null) {
                holder.m_work_hours.setText("Working hours: "+Constants.work_hours );
            } else {
                holder.m_work_hours.setText("Working hours: "+item.getWork_hours());
            }
            holder.ma_item_date.setText(item.getDate().getDate() + "\n" + CommonFunctions.getDayInCaps(item.getDate()));
            holder.username.setVisibility(View.GONE);
            holder.PhoneNo.setVisibility(View.GONE);


            //Toggle
            holder.ma_item_toogle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    EditDailyService(holder.getAdapterPosition(), isChecked);
                }
            });
        }


    }


    @Override
    public int getItemCount() {
        // A null list is shown as zero rows and does not throw.
        if (arrayList != null)
            return arrayList.size();
        else
            return 0;
    }


    /**
     * Replaces the entry in place and redraws every row. The position must already exist, or
     * ArrayList.set throws IndexOutOfBoundsException.
     */
    public void editItem(int position, MilkDailyPojo item) {
        arrayList.set(position, item);
        notifyDataSetChanged();
    }

    /**
     * Inserts and shifts later entries down by one. A position equal to the current size appends
     * at the end.
     */
    public void restoreItem(MilkDailyPojo item, int position) {
        arrayList.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Returns the live list, so changes the caller makes affect the adapter directly.
     */
    public ArrayList<MilkDailyPojo> getData() {
        return arrayList;
    }

    /**
     * The server status is the inverse of the switch: checked (present) sends "0" and unchecked
     * sends "1". The entry's present flag changes only after a success reply.
     */
    private void EditDailyService(final int position, final boolean isChecked) {
        final String status = isChecked ? "0" : "1";
        // The dialog cannot be cancelled, so it blocks the screen until a callback dismisses it.
        // Each branch below dismisses it, directly or through onFailure.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        // Arguments are positional and must match the API method's parameter order. The date is
        // sent as getDate().toString(), and some slots are sent as empty strings.
        Call<EditDailyServiceMilkResponse> call = RetrofitClient.getInstance().getApi().editDailyServiceMilk(String.valueOf(user_service_master_id),
                arrayList.get(position).getDate().toString(),
                String.valueOf(arrayList.get(position).getRate()),
                String.valueOf(arrayList.get(position).getQty()),
                status,
                arrayList.get(position).getNotes(),
                arrayList.get(position).getBrandid(),
                "",
                "",
                "",
                arrayList.get(position).getIs_half_day(), "");


        // The request runs asynchronously. The callback uses the position captured when the switch
        // changed, not the row's position at reply time.
        call.enqueue(new Callback<EditDailyServiceMilkResponse>() {
            @Override
            public void onResponse(@NonNull Call<EditDailyServiceMilkResponse> call, @NonNull Response<EditDailyServiceMilkResponse> response) {
                // A 403 reply closes the dialog and redraws the row with no message, so the switch
                // reverts.
                if (response.code() == 403) {
                    progressDialog.dismiss();
                    notifyItemChanged(position);
                } else if (response.body() == null) {
                    // A missing body is handed to onFailure, so it gets the same message and
                    // revert as a network error.
                    onFailure(call, new HttpException(response));
                } else {
                    // A "401" code opens LoginActivity but does not return, so the status check
                    // below still runs on the same body.
                    if (response.body().getCode().equals("401")) {
                        progressDialog.dismiss();
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                    // On success the caller is notified and a message is shown. Only then is the
                    // entry's present flag set, so later rebinds keep the switch where the user
                    // left it.
                    if (response.body().getStatus().equals("success")) {
                        progressDialog.dismiss();
                        advanceAmountClicked.onGetAdvanceAmountClickedComplete(true);
                        new MessageBox(context, "Successful", "Attendance updated Successfully.");
                        MilkDailyPojo milkDailyPojo = arrayList.get(position);
                        milkDailyPojo.setIspresent(isChecked);
                        arrayList.set(position, milkDailyPojo);
                        notifyItemChanged(position);


                    } else {
                        progressDialog.dismiss();
                        // Shows the server's message when it is non-empty; otherwise shows a fixed
                        // failure text. The two MessageBox calls use overloads with different
                        // argument counts.
                        if (response.body().getMsg() != null && response.body().getMsg().length() > 0) {
                            new MessageBox(context, "Failure", response.body().getMsg(), "", "");
                        } else {
                            new MessageBox(context, "Failure", "Unable to change Attendance", "", "", "");
                        }
                        // The entry's present flag was not changed, so redrawing the row puts the
                        // switch back to its stored state.
                        notifyItemChanged(position);

                    }

                }
            }

            @Override
            public void onFailure(@NonNull Call<EditDailyServiceMilkResponse> call, Throwable t) {
                // This path covers network errors, error statuses and unreadable replies. The row
                // is redrawn from its unchanged model, so the switch reverts.
                progressDialog.dismiss();
                new MessageBox(context, "Oops", "Server not Responding","","","");
                notifyItemChanged(position);
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener listener) {}

    /**
     * Looks up every view of the shared layout once per inflated row, including those of sections
     * that onBind later hides.
     */
    public class viewHolder extends RecyclerView.ViewHolder {
        LinearLayout milk, maid;
        TextView m_item_date, m_item_brand, m_item_quantity, m_item_notes, ma_item_date, m_note;
        TextView m_intitme, m_outtime, m_work_hours, m_wager_type;
        Switch m_item_toogle, ma_item_toogle;
        TextView username, PhoneNo,working_hours;
        LinearLayout maid_fields, employee_fields;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            milk = itemView.findViewById(R.id.milk);
            maid = itemView.findViewById(R.id.maid);
            m_item_date = itemView.findViewById(R.id.m_item_date);
            m_item_brand = itemView.findViewById(R.id.m_item_brand);
            m_item_quantity = itemView.findViewById(R.id.m_item_quantity);
            m_item_notes = itemView.findViewById(R.id.m_item_notes);
            m_item_toogle = itemView.findViewById(R.id.m_item_toogle);
            ma_item_date = itemView.findViewById(R.id.ma_item_date);
            m_note = itemView.findViewById(R.id.m_note);
            ma_item_toogle = itemView.findViewById(R.id.ma_item_toogle);
            // The field m_intitme is bound to the view id m_intime.
            m_intitme = itemView.findViewById(R.id.m_intime);
            m_outtime = itemView.findViewById(R.id.m_outtime);
            m_work_hours = itemView.findViewById(R.id.m_work_hours);
            m_wager_type = itemView.findViewById(R.id.m_wager_type);
            username=itemView.findViewById(R.id.username);
            PhoneNo=itemView.findViewById(R.id.PhoneNo);
            maid_fields = itemView.findViewById(R.id.maid_fields);
            employee_fields = itemView.findViewById(R.id.employee_fields);
            working_hours = itemView.findViewById(R.id.working_hours);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
