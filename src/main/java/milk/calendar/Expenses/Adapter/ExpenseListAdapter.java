/*
 * Shows one RecyclerView row per day of a month of expenses. Each row holds a date label and
 * either an add button for an empty day or a block of views built in code for each expense
 * recorded that day. Each Expenses_list item carries parallel lists (id, type, amount, note, name)
 * read at the same index, plus one date. Tapping an expense's menu icon copies that expense into
 * static Constants fields and opens the edit/delete popup, whose choice comes back to this adapter
 * through the popup callback. Edit opens EditCasualExpense, and delete sends the stored id to the
 * server through Retrofit.
 */
package milk.calendar.Expenses.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import milk.calendar.APIData.RetrofitClient;
import milk.calendar.DailyServices.Common.CommonInterface;
import milk.calendar.DailyServices.Common.EditDeletePopupMenu;
import milk.calendar.DailyServices.Common.MessageBox;
import milk.calendar.DailyServices.Milk.Activity.EditCasualExpense;
import milk.calendar.Expenses.ExpenseAddCasualForm;
import milk.calendar.Expenses.Model.Delete;
import milk.calendar.Expenses.pojo.Expenses_list;
import milk.calendar.Registration.LoginActivity;
import milk.calendar.common.CommonFunctions;
import milk.calendar.common.Constants;
import milk.calender.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own popup and bottom-sheet callback, so the popup result comes back to the adapter
 * that stored the selected expense in Constants.
 */
public class ExpenseListAdapter extends RecyclerView.Adapter<ExpenseListAdapter.viewHolder> implements CommonInterface.GetEditDeletePopupMenuClicked<Integer>, CommonInterface.GetDeleteBottomSheetClicked<Boolean> {

    private Activity context;
    private Animation animation;
    /**
     * Shared with the caller: MonthlyView passes its own list, and editItem, restoreItem and
     * getData all work on that same object.
     */
    private ArrayList<Expenses_list> arrayList;
    private int user_service_master_id;
    private CommonInterface.GetAdvanceAmountClicked<Boolean> advanceAmountClicked;
    CommonInterface.GetEditDeletePopupMenuClicked<Integer> editDeletePopupMenuClicked;
    CommonInterface.GetDeleteBottomSheetClicked<Boolean> deleteservicecallback;
    private OnItemClickListener listener;
    CommonFunctions commonFunctions = new CommonFunctions();

    public ExpenseListAdapter(Activity context, ArrayList<Expenses_list> arrayList, int user_service_master_id){
        this.context = context;
        this.arrayList = arrayList;
        this.user_service_master_id = user_service_master_id;
        this.advanceAmountClicked = advanceAmountClicked;
    }

    @NonNull
    @Override
    public ExpenseListAdapter.viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.expense_list, parent,false);
        return new ExpenseListAdapter.viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExpenseListAdapter.viewHolder holder, int position) {
        // Both callback fields point at this adapter; the menu click listener below hands
        // editDeletePopupMenuClicked to the popup.
        editDeletePopupMenuClicked = this ;
        deleteservicecallback = this;
        // A recycled holder still carries the expense views of the day it showed before; only
        // the first child, the "No expense" text, belongs to the layout.
        holder.Layout1.removeViews(1, holder.Layout1.getChildCount() - 1);
        // A null id list marks a day with no expenses; MonthlyView builds such items with every
        // list null and only the date set.
        if (arrayList.get(position).getId() != null) {

            // The date is split on dashes and its third part is shown above the day name; a date
            // with fewer than three parts throws ArrayIndexOutOfBoundsException.
            final String[] m_date = arrayList.get(position).getDate().split("-");
            holder.m_item_date.setText(m_date[2] + "\n" + CommonFunctions.getDayInCaps(arrayList.get(position).getDate()));
            holder.expense.setVisibility(View.GONE);
            holder.plus.setVisibility(View.GONE);


            // One card per expense; index i reads the same position from the id, name, amount and
            // note lists, so those lists must have equal length.
            for (int i = 0; i < arrayList.get(position).getId().size(); i++) {

                TextView tv_name = new TextView(context);
                TextView tv_amount = new TextView(context);
                TextView tv_description = new TextView(context);
                ImageView imagebyCode = new ImageView(context);
                imagebyCode.setImageResource(milk.calender.R.drawable.menu_icon);
                imagebyCode.setMaxHeight(5);

                // position is captured at bind time, and the listener reads arrayList at that
                // index when tapped.
                imagebyCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // the menu icon carries the expense id as its view id
                        String id = String.valueOf(imagebyCode.getId());
                        // Matches the tapped icon's view id against the day's ids and copies the
                        // matching expense into static Constants fields for the edit or delete
                        // step that follows. If two ids match, the last one wins; if none matches,
                        // the fields keep their earlier values.
                        for(int j=0;j<arrayList.get(position).getId().size();j++){
                            if(arrayList.get(position).getId().get(j).equals(id)){
                                Constants.Exp_id = arrayList.get(position).getId().get(j);
                                Constants.CasualExpenseType = arrayList.get(position).getCasual_expense_type().get(j);
                                Constants.Exp_amount = arrayList.get(position).getAmount().get(j);
                                Constants.Exp_date = arrayList.get(position).getDate();
                                Constants.Exp_note = arrayList.get(position).getNote().get(j);
                            }
                        }
                        // The popup reports the chosen option back to
                        // onGetEditDeletePopupMenuClickedComplete.
                        new EditDeletePopupMenu().EditDeletePopupShow(context, imagebyCode, editDeletePopupMenuClicked);
                    }
                });



                // ll1 holds the name, amount and menu icon in a row, and ll2 stacks that row over
                // the note on a grey background.
                LinearLayout ll1 = new LinearLayout(context);
                LinearLayout ll2 = new LinearLayout(context);
                ll1.setOrientation(LinearLayout.HORIZONTAL);
                ll2.setOrientation(LinearLayout.VERTICAL);
                ll2.setBackgroundResource(milk.calender.R.color.grey);
                ll2.setPadding(5,5,5,5);
                // Weight 1 on both name and amount splits the row's spare width evenly between
                // them.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                params2.setMargins(30,10,0,10);
                tv_name.setText(arrayList.get(position).getName().get(i));
                tv_name.setTextSize(14);
                tv_name.setPadding(5,5,5,5);

                tv_amount.setText(arrayList.get(position).getAmount().get(i));
                tv_amount.setTextSize(14);
                tv_amount.setGravity(Gravity.END);
                tv_amount.setPadding(5,5,5,5);

                tv_description.setText(arrayList.get(position).getNote().get(i));
                tv_description.setTextSize(12);
                tv_description.setPadding(5,5,5,5);



                // The numeric expense id becomes the icon's view id so the click listener can find
                // the expense again; an id that is not an integer makes Integer.parseInt throw
                // NumberFormatException during binding.
                imagebyCode.setId(Integer.parseInt(arrayList.get(position).getId().get(i)));
                ll1.addView(tv_name,params);
                ll1.addView(tv_amount,params);
                ll1.addView(imagebyCode);
                ll2.addView(ll1);
                ll2.addView(tv_description);
                // This padding replaces the 5-pixel padding set on ll2 earlier.
                ll2.setPadding(20,20,20,20);
                holder.Layout1.addView(ll2,params2);

            }

        }else {
            // Empty day: the "No expense" text and the add button are shown instead of expense
            // cards.
            holder.expense.setVisibility(View.VISIBLE);
            holder.plus.setVisibility(View.VISIBLE);

                holder.plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent I=new Intent(context, ExpenseAddCasualForm.class);
                        context.startActivity(I);
                        // The day's date is left in Constants.DateValue for the add form;
                        // MonthlyView's own Add button sets it to an empty string instead.
                        Constants.DateValue=arrayList.get(position).getDate();
                    }
                });


            final String[] m_date = arrayList.get(position).getDate().split("-");
            holder.m_item_date.setText(m_date[2] + "\n" + CommonFunctions.getDayInCaps(arrayList.get(position).getDate()));
        }
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if(arrayList!=null){
            return arrayList.size();
        }
        return 0;
    }



    /**
     * Holds views from R.layout.expense_list; onBindViewHolder adds expense cards into Layout1
     * after its first child.
     */
    public class viewHolder extends RecyclerView.ViewHolder  {
        TextView m_item_date;
        TextView expense;
        LinearLayout Layout1;
        ImageView plus;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            m_item_date = itemView.findViewById(milk.calender.R.id.m_item_date);
            Layout1 = itemView.findViewById(R.id.Layout1);
            expense = itemView.findViewById(R.id.expense);
            plus = itemView.findViewById(R.id.plus);

        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {

    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Replaces one day in place and redraws every row.
     */
    public void editItem(int position, Expenses_list list) {
        arrayList.set(position, list);
        notifyDataSetChanged();
    }


    /**
     * Inserts at position and shifts later days down by one; position may range from 0 to the list
     * size.
     */
    public void restoreItem(Expenses_list item, int position) {
        arrayList.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Returns the live list, not a copy, so changes the caller makes show on the next redraw.
     */
    public ArrayList<Expenses_list> getData() {
        return arrayList;
    }

    @Override
    public void onGetEditDeletePopupMenuClickedComplete(Integer integer) {
        // 1 opens the edit screen, 2 deletes the expense whose id is in Constants.Exp_id, and any
        // other value counts as a cancel.
        if(integer == 1) {
            Intent intent = new Intent(context, EditCasualExpense.class);
            context.startActivity(intent);

        } else if(integer == 2) {
            DeleteService();
        }else{
            Toast.makeText(context,"You cancelled changes options",Toast.LENGTH_LONG).show();
        }
    }



    @Override
    public void onGetDeleteBottomSheetClickedComplete(Boolean aBoolean) {
        // The Boolean argument is ignored; the toast depends only on Constants.Permission.
        if (Constants.Permission) {
            Toast.makeText(context,"Delete Service",Toast.LENGTH_LONG).show();

        }
    }


    private void DeleteService() {

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        // Deletes by Constants.Exp_id, the id stored when the menu icon was tapped.
        RetrofitClient.getInstance().getApi().delete_expense(String.valueOf(Constants.Exp_id)).enqueue(new Callback<Delete>() {
            @Override
            public void onResponse(Call<Delete> call, Response<Delete> response) {
                // The dialog is dismissed before any check, so a non-200 HTTP reply closes it with
                // no other message.
                progressDialog.dismiss();
                if(response.code() == 200){
                    // A body code of "401" opens LoginActivity, yet the status check below still
                    // runs and shows a message box.
                    if (response.body().getCode().equals("401")) {
                        progressDialog.dismiss();

                        Intent I = new Intent(context, LoginActivity.class);
                        context.startActivity(I);
                    }
                    // The server's status string picks the message box title; the server's message
                    // text is shown in both cases.
                    if(response.body().getStatus().equals("success")){
                        new MessageBox(context,"Successful",response.body().getMessage(),"");
                    } else {
                        new MessageBox(context,"Oops",response.body().getMessage(),"","","");
                    }

                }
            }

            @Override
            public void onFailure(Call<Delete> call, Throwable t) {
                // A network or parsing failure shows only a short toast.
                progressDialog.dismiss();
                Toast.makeText(context,"Server not Responding",Toast.LENGTH_SHORT).show();
            }
        });
    }





}
