/*
 * Fragment listing vendor contacts fetched by the vendor_details request. load runs from
 * onCreateView and again from onResume, so the first display sends two requests and every return
 * to the fragment fetches again. Each successful reply builds a fresh list of vendor_list rows
 * from the first data list. It then installs a new VendorAdapter, which is also given
 * Constants.vendorID, on the RecyclerView.
 */
package milk.calendar.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import milk.calendar.APIData.RetrofitClient;
import milk.calendar.CustomAdapter.VendorAdapter;
import milk.calendar.DailyServices.Common.MessageBox;
import milk.calendar.Model.VendorDetailResponse;
import milk.calendar.POJO.vendor_list;
import milk.calendar.Registration.LoginActivity;
import milk.calender.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Contact extends Fragment {

    TextView center;
    private ImageView back;
    VendorAdapter VendorAdapter;
    private RecyclerView vendor_listing;
    /**
     * Replaced rather than cleared on each reply, so a successful load shows only that reply's
     * vendors.
     */
    private ArrayList<vendor_list> arrayList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact,container,false);

        vendor_listing = view.findViewById(R.id.vendor_listing);
        center = view.findViewById(R.id.center);

        load();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again every time the fragment resumes, so the list matches the server on each
        // return to this screen.
        load();
    }

    private void load() {
        RetrofitClient.getInstance()
                .getApi()
                .vendor_details()
                .enqueue(new Callback<VendorDetailResponse>() {
                    @Override
                    public void onResponse(Call<VendorDetailResponse> call, Response<VendorDetailResponse> response) {
                        // A reply that arrives after the fragment has left its activity has no
                        // screen to go on from.
                        if (getActivity() == null) return;
                        // The list is recreated before the status checks, but only a success reply
                        // hands it to an adapter; other replies leave the old adapter and rows on
                        // screen.
                        arrayList = new ArrayList<>();
                        // Only HTTP 200 is handled; any other status code is dropped with no
                        // message to the user.
                        if (response.code() == 200) {
                            // A "401" code opens LoginActivity without returning, so a success
                            // status in the same reply still fills the list.
                            if (response.body().getCode().equals("401")) {

                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                startActivity(intent);
                            }
                            if (response.body().getStatus().equals("success")) {

                                // The empty-state view is hidden while vendors exist and shown
                                // again when a later load returns none.
                                if (response.body().getData().get(0).size() != 0) {
                                    center.setVisibility(View.GONE);
                                } else {
                                    center.setVisibility(View.VISIBLE);
                                }

                                // Each vendor's name, email, phone code, phone and name field go
                                // into vendor_list in that constructor order; for example, a reply
                                // with 3 vendors yields 3 rows.
                                for (int i = 0; i < response.body().getData().get(0).size(); i++) {
                                    arrayList.add(new vendor_list(response.body().getData().get(0).get(i).getVendor_name(),
                                            response.body().getData().get(0).get(i).getEmail(),
                                            response.body().getData().get(0).get(i).getPhonecode(),
                                            response.body().getData().get(0).get(i).getPhone(),
                                            response.body().getData().get(0).get(i).getName()));
                                }

                                // A new adapter and layout manager replace the previous ones on
                                // every successful load, instead of updating the existing adapter.
                                VendorAdapter = new VendorAdapter(getActivity(), arrayList, Constants.vendorID
                                );
                                vendor_listing.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                vendor_listing.setHasFixedSize(false);
                                // Nested scrolling is turned off, so the RecyclerView does not
                                // take part in nested scrolling with a parent.
                                vendor_listing.setNestedScrollingEnabled(false);
                                vendor_listing.setAdapter(VendorAdapter);

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<VendorDetailResponse> call, Throwable t) {
                        // The same detached check guards the message box, which needs a live
                        // activity to show.
                        if (getActivity() == null) return;
                        new MessageBox(getActivity(), "Oops", "Server not Responding", "", "");

                    }
                });
    }

}
