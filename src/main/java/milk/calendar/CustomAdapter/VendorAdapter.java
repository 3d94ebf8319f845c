/*
 * RecyclerView adapter that lists vendors by vendor name, person name and full phone number, and
 * calls a vendor when the phone icon is tapped. The adapter keeps the caller's list by reference.
 * editItem and restoreItem change that same list and then tell the RecyclerView which rows to
 * redraw. Placing a call needs the CALL_PHONE permission, which the click handler requests first
 * if it is missing.
 */
package milk.calendar.CustomAdapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import milk.calendar.DailyServices.Common.CommonInterface;
import milk.calendar.POJO.vendor_list;
import milk.calendar.common.CommonFunctions;
import milk.calender.R;

public class VendorAdapter extends RecyclerView.Adapter<VendorAdapter.viewHolder> {
    private Activity context;
    private ArrayList<vendor_list> arrayList;
    private OnItemClickListener listener;
    CommonFunctions commonFunctions = new CommonFunctions();
    private int user_service_master_id;
    private Animation animation;

    private CommonInterface.GetAdvanceAmountClicked<Boolean> advanceAmountClicked;
    CommonInterface.GetDeleteBottomSheetClicked<Boolean> deleteservicecallback;
    CommonInterface.GetEditDeletePopupMenuClicked<Integer> editDeletePopupMenuClicked;


    /**
     * No copy of arrayList is made, so changes through getData, editItem or restoreItem show up in
     * the list the caller passed in.
     */
    public VendorAdapter(Activity context, ArrayList<vendor_list> arrayList, int user_service_master_id ){
        this.context = context;
        this.arrayList = arrayList;
        this.user_service_master_id = user_service_master_id;
        this.advanceAmountClicked = advanceAmountClicked;
    }

    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.vendor_list, parent, false);
        return new viewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, final int position) {

        holder.vendor_name.setText(arrayList.get(position).getVendor_name());
        // The shown number joins the trimmed dial code and the phone with no separator, so "+1 "
        // and "5550100" give "+15550100".
        holder.phone.setText(arrayList.get(position).getPhonecode().trim()+arrayList.get(position).getPhone());
        holder.name.setText(arrayList.get(position).getName());
        holder.icon_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Without the permission, a tap only asks for it (request code 101) and
                    // returns. Nothing here retries, so the user must tap again once permission is
                    // granted.
                    if (ActivityCompat.checkSelfPermission(context,android.Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
                        ActivityCompat.requestPermissions(context,new String[]{Manifest.permission.CALL_PHONE},101);
                        return;
                    }
                    Intent intent=new Intent(Intent.ACTION_CALL);
                    // The row's current position is read at click time rather than the bound
                    // position, so the call still reaches the right vendor after rows shift. Only
                    // the phone, without its dial code, goes into the tel: URI.
                    intent.setData(Uri.parse("tel:"+arrayList.get(holder.getAdapterPosition()).getPhone()));
                    context.startActivity(intent);
                }catch (Exception e){
                    Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, so the RecyclerView draws no rows.
        if (arrayList != null)
            return arrayList.size();
        else
            return 0;
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        TextView vendor_name,phone,name;
        LinearLayout Layout1;
        ImageView icon_phone;

        public viewHolder(@NonNull View itemView) {
            super(itemView);

            vendor_name = itemView.findViewById(R.id.vendor_name);
            phone = itemView.findViewById(R.id.phone);
            name = itemView.findViewById(R.id.name);
            Layout1 = itemView.findViewById(R.id.Layout1);
            icon_phone = itemView.findViewById(R.id.icon_phone);



        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {

    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void editItem(int position, vendor_list vendorList) {
        // notifyDataSetChanged rebinds every visible row, not just the edited one.
        arrayList.set(position, vendorList);
        notifyDataSetChanged();
    }

    public void restoreItem(vendor_list vendorList, int position) {
        // position may run from 0 to the list size, and later rows shift down by one, which the
        // insert notification lets the RecyclerView animate.
        arrayList.add(position, vendorList);
        // notify item added by position
        notifyItemInserted(position);
    }

    public ArrayList<vendor_list> getData() {
        return arrayList;
    }



}
