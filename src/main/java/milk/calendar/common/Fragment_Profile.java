/*
 * Shows the user's profile as four labels built from the static Constants fields that
 * Fragment_Home's user-detail load fills. Null fields are replaced by empty strings before the
 * labels are first built. The edit icon opens Edit_Profile with the vendor ID and this fragment as
 * its completion callback. onGetAdvanceAmountClickedComplete and onResume rebuild the labels from
 * the same fields.
 */
package milk.calendar.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import milk.calendar.APIData.RetrofitClient;
import milk.calendar.CustomAdapter.VendorAdapter;
import milk.calendar.DailyServices.Common.CommonInterface;
import milk.calendar.DailyServices.Common.MessageBox;
import milk.calendar.Model.VendorDetailResponse;
import milk.calendar.POJO.vendor_list;
import milk.calendar.Registration.LoginActivity;
import milk.calender.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Profile extends Fragment implements CommonInterface.GetAdvanceAmountClicked<Boolean>
{
    VendorAdapter VendorAdapter;
    private ArrayList<vendor_list> arrayList;
    private RecyclerView vendor_listing;
    TextView name,address,city,zip;
    ImageView edit;
    /**
     * Holds this fragment so the anonymous click listener can pass it to Edit_Profile as the
     * callback; inside the listener, this would refer to the listener itself.
     */
    CommonInterface.GetAdvanceAmountClicked<Boolean> getAdvanceAmountClicked;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_profile, container, false);
        edit=view.findViewById(R.id.edit);
        name=view.findViewById(R.id.name);
        address=view.findViewById(R.id.address);
        city=view.findViewById(R.id.city);
        zip=view.findViewById(R.id.zip);

        // Java string concatenation renders null as the text "null". Defaulting each field to an
        // empty string makes a missing value show as, for example, "Name : " instead.
        if(Constants.Name==null)
        {
            Constants.Name="";
        }
        if(Constants.address==null)
        {
            Constants.address="";
        }
        if(Constants.city_name==null)
        {
            Constants.city_name="";
        }

        if(Constants.zip==null)
        {
            Constants.zip="";
        }

        name.setText("Name : "+Constants.Name);
        address.setText("Address : "+Constants.address);
        city.setText("City : "+Constants.city_name);
        zip.setText("Zipcode : "+Constants.zip);
        getAdvanceAmountClicked = this;
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Constants.vendorID is converted with String.valueOf, which also turns a null
                // reference into the text "null".
                new Edit_Profile(getActivity(),String.valueOf(Constants.vendorID),getAdvanceAmountClicked);
            }
        });
        return view;
    }

    /**
     * Rebuilds the labels from the current Constants values, so changes made while another screen
     * was in front show when this one returns.
     */
    @Override
    public void onResume() {
        name.setText("Name : "+Constants.Name);
        address.setText("Address : "+Constants.address);
        city.setText("City : "+Constants.city_name);
        zip.setText("Zipcode : "+Constants.zip);
        super.onResume();
    }

    /**
     * Requests vendor details. A fresh empty list replaces arrayList on every reply, and a body
     * code of "401" under HTTP 200 opens the login screen.
     */
    private void load()
    {

        RetrofitClient.getInstance()
                .getApi().vendor_details().enqueue(new Callback<VendorDetailResponse>()
        {
            @Override
            public void onResponse(Call<VendorDetailResponse> call, Response<VendorDetailResponse> response)
            {


                arrayList = new ArrayList<>();
                if (response.code() == 200)
                {
                    if(response.body().getCode().equals("401"))
                    {

                        Intent intent=new Intent(getContext(),LoginActivity.class);
                        startActivity(intent);
                    }

                    response.body().getStatus().equals("success");


                }
            }

            @Override
            public void onFailure(Call<VendorDetailResponse> call, Throwable t)
            {
                new MessageBox(getActivity(), "Oops", "Server not Responding", "", "");
            }
        });
    }

    /**
     * Runs when Edit_Profile reports completion; it re-reads the Constants fields and rebuilds the
     * labels whatever the Boolean argument is.
     */
    @Override
    public void onGetAdvanceAmountClickedComplete(Boolean complete) {
        name.setText("Name : "+Constants.Name);
        address.setText("Address : "+Constants.address);
        city.setText("City : "+Constants.city_name);
        zip.setText("Zipcode : "+Constants.zip);
    }
}
