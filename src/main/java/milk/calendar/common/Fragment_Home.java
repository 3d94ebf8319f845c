/*
 * Builds the home dashboard: it greets the user by hour, shows the user's name and three expense
 * amounts, and routes taps to other screens. Taps on expense tiles start MonthlyView and set the
 * shared static Constants.ExpenseType. Taps on daily-service tiles set Constants.DailyServiceID
 * and call load(), which asks the server for that service's user services and then opens
 * VendorListing, MilkServiceDetailByMonth or LoginActivity. load_user_detail() fetches the user's
 * details on creation and on every resume, fills the amount labels and copies profile fields into
 * static Constants fields that Fragment_Profile reads. Both network methods show a non-cancelable
 * progress dialog that their callbacks dismiss, and do nothing more once the fragment has no
 * activity.
 */
package milk.calendar.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Calendar;
import java.util.Locale;

import milk.calendar.APIData.RetrofitClient;
import milk.calendar.DailyServices.Common.Activity.VendorListing;
import milk.calendar.DailyServices.Common.MessageBox;
import milk.calendar.DailyServices.Common.Model.VendorList;
import milk.calendar.DailyServices.Milk.Activity.MilkServiceDetailByMonth;
import milk.calendar.DashBoard;
import milk.calendar.Expenses.MonthlyView;
import milk.calendar.Model.User_Detail;
import milk.calendar.Registration.LoginActivity;
import milk.calendar.helper.datacontainer;
import milk.calender.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Home extends Fragment
{
    boolean calendarview = true;

    /**
     * View references are looked up once in onCreateView and kept as fields, so display_status,
     * onResume and the asynchronous network callbacks can update them later.
     */
    private LinearLayout maid, milk,Remainder,travel,cableTV,Rent,insurance;
    private TextView status, Username,expense_credit,expense_debit,paid_amount;
    private ImageView milkimage,maidimage,employeeimage,vendorimage,travel_img,cableTV_img,Rent_img,insurance_img,i1,i2,i3,i4;
    private LinearLayout employee, vendor;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_home, container, false);

        maid = view.findViewById(R.id.maid);
        milk = view.findViewById(R.id.milk);
        status = view.findViewById(R.id.status);
        Username = view.findViewById(R.id.username);
        milkimage = view.findViewById(R.id.milkimage);
        employee = view.findViewById(R.id.employee);
        vendor = view.findViewById(R.id.vendor);
        maidimage = view.findViewById(R.id.maidImage);
        employeeimage = view.findViewById(R.id.employeeImage);
        vendorimage = view.findViewById(R.id.vendorImage);
        ImageView drawer_menu_icon = view.findViewById(R.id.drawer_menu_icon);

        Remainder=view.findViewById(R.id.Remainder);

        travel=view.findViewById(R.id.travel);
        cableTV=view.findViewById(R.id.cableTV);
        Rent=view.findViewById(R.id.Rent);
        insurance=view.findViewById(R.id.insurance);

        travel_img=view.findViewById(R.id.travel_img);
        cableTV_img=view.findViewById(R.id.cableTV_img);
        Rent_img=view.findViewById(R.id.Rent_img);
        insurance_img=view.findViewById(R.id.insurance_img);

        expense_credit=view.findViewById(R.id.expense_credit);
        expense_debit=view.findViewById(R.id.expense_debit);
        paid_amount=view.findViewById(R.id.paid_amount);
        i1=view.findViewById(R.id.i1);
        i2=view.findViewById(R.id.i2);
        i3=view.findViewById(R.id.i3);
        i4=view.findViewById(R.id.i4);

        // The request is only enqueued here. Retrofit delivers its reply later on the main thread,
        // after onCreateView has returned, so the server's name replaces the cached name that is
        // set from preferences further down.
        load_user_detail();



        // The cast requires the fragment to be hosted by DashBoard; any other host activity throws
        // ClassCastException on this tap.
        drawer_menu_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DashBoard)getActivity()).opencloseNavigationDrawer();
            }
        });

        // Remainder and the four icons i1 to i4 all start the same coming_soon activity, with no
        // extra data.
        Remainder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),coming_soon.class);
                startActivity(intent);

            }
        });
        i1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),coming_soon.class);
                startActivity(intent);

            }
        });
        i2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),coming_soon.class);
                startActivity(intent);
            }
        });
        i3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),coming_soon.class);
                startActivity(intent);
            }
        });
        i4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),coming_soon.class);
                startActivity(intent);
            }
        });


        // Each expense tile and its image share the same behaviour. Both start MonthlyView and
        // store a category in Constants.ExpenseType: "Travel", "Recharge" or "Insurance", and an
        // empty string for Rent.
        travel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(getActivity(), MonthlyView.class);
                startActivity(intent);
                Constants.ExpenseType ="Travel";
            }
        });
        cableTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(getActivity(),MonthlyView.class);
                startActivity(intent);
                Constants.ExpenseType ="Recharge";
            }
        });
        Rent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(getActivity(),MonthlyView.class);
                startActivity(intent);
                Constants.ExpenseType ="";
            }
        });
        insurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(getActivity(),MonthlyView.class);
                startActivity(intent);
                Constants.ExpenseType ="Insurance";
            }
        });

        insurance_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(getActivity(),MonthlyView.class);
                startActivity(intent);
                Constants.ExpenseType ="Insurance";
            }
        });
        travel_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(getActivity(),MonthlyView.class);
                startActivity(intent);
                Constants.ExpenseType ="Travel";
            }
        });
        cableTV_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(getActivity(),MonthlyView.class);
                startActivity(intent);
                Constants.ExpenseType ="Recharge";
            }
        });
        Rent_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),MonthlyView.class);
                startActivity(intent);
                Constants.ExpenseType ="";
            }
        });
        // Each daily-service tile pairs a layout and its image with one ID: employee "3", vendor
        // "4", maid "2", milk "1". load() reads Constants.DailyServiceID when it builds the
        // request, so the ID must be assigned before the call, as every handler does.
        employee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.DailyServiceID="3";
                load();
            }
        });
        employeeimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.DailyServiceID="3";
                load();
            }
        });
        milkimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.DailyServiceID="1";
                load();
            }
        });
        vendor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.DailyServiceID="4";
                load();
            }
        });
        vendorimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.DailyServiceID="4";
                load();
            }
        });


        // The greeting is set only when the view is created; onResume does not recompute it, so it
        // keeps the hour from creation.
        display_status();

        // Shows the name cached under "name" in the private "MyPrefs" file until the user-detail
        // reply overwrites it.
        SharedPreferences prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        Username.setText(prefs.getString("name", null));
        // Copies the stored token into the shared static datacontainer.access_token; if the key is
        // absent, the field becomes null.
        datacontainer.access_token = prefs.getString("Access_token", null);

        maid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.DailyServiceID = "2";
                load();
            }
        });
        maidimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.DailyServiceID = "2";
                load();
            }
        });
        milk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.DailyServiceID = "1";
                load();
            }
        });




        return view;
    }



    /**
     * Re-fetches user details so the amounts and the Constants profile fields pick up changes made
     * on other screens. On first display this runs right after the call in onCreateView, so two
     * requests and two dialogs are in flight at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        load_user_detail();
    }

    /**
     * Chooses the greeting from the device clock's 24-hour value. Hours 0–11 give morning, 12–15
     * give afternoon, and 16–23 give evening through two branches with the same text. For example,
     * 15 gives "Good Afternoon" and 16 gives "Good Evening".
     */
    private void display_status()
    {
        Calendar c = Calendar.getInstance();
        int timeOfDay = c.get(Calendar.HOUR_OF_DAY);
        if(timeOfDay >= 0 && timeOfDay < 12){
            status.setText("Good Morning");
        }else if(timeOfDay >= 12 && timeOfDay < 16){
            status.setText("Good Afternoon");
        }else if(timeOfDay >= 16 && timeOfDay < 21){
            status.setText("Good Evening");
        }else if(timeOfDay >= 21 && timeOfDay < 24){
            status.setText("Good Evening");
        }


    }

    /**
     * Fetches the user's services for the ID in Constants.DailyServiceID and chooses the next
     * screen from the reply. Callers set that ID just before calling.
     */
    private void load() {

        final ProgressDialog progressDoalog;
        // The dialog cannot be cancelled by the user; only the two callbacks below close it, and
        // each one dismisses it first.
        progressDoalog = new ProgressDialog(getContext());
        progressDoalog.setCancelable(false);
        progressDoalog.setMessage("Please Wait...");
        progressDoalog.show();



        RetrofitClient.getInstance()
                .getApi().UserServices(Constants.DailyServiceID).enqueue(new Callback<VendorList>() {
            @Override
            public void onResponse(Call<VendorList> call, Response<VendorList> response) {


                // Dismissing before the activity check closes the dialog even when the fragment
                // has already been detached.
                progressDoalog.dismiss();
                // A reply that arrives after the fragment has left its activity has no screen to
                // go on from.
                if (getActivity() == null) return;

                response.code();

                // The session check reads the code inside the body, not the HTTP status. A null
                // body skips both branches and ends at the error message.
                if(response.body() != null && response.body().getCode().equals("401"))
                {

                    Intent intent=new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                }
                else if (response.body() != null && response.body().getData()!=null && response.body().getData().getUser_services()!=null)
                {
                    // no own services and nothing shared yet: let the user pick a vendor first
                    if(response.body().getData().getUser_services().getUser_own_services() == null && response.body().getData().getUser_services().getServices_shared_by_user().get(0).size() == 0)
                    {
                        Intent intent=new Intent(getActivity(), VendorListing.class);
                        startActivity(intent);
                    }else
                    {
                        // Any other reply, meaning own services are present or the first shared
                        // list has entries, opens MilkServiceDetailByMonth for every service ID,
                        // not only milk.
                        Intent intent=new Intent(getActivity(), MilkServiceDetailByMonth.class);
                        startActivity(intent);
                    }

                } else {
                    // Reached when the body, its data or its user_services is null.
                    new MessageBox(getActivity(), "Oops", "Unable to get response", "", "");
                }
            }

            @Override
            public void onFailure(Call<VendorList> call, Throwable t)
            {
                progressDoalog.dismiss();
                if (getActivity() == null) return;
                new MessageBox(getActivity(), "Oops", "Server not Responding", "", "");
            }
        });
    }
    /**
     * Fetches the signed-in user's details, shows the three rounded amounts and stores the profile
     * fields in Constants. It is called from onCreateView and onResume.
     */
    private void load_user_detail()
    {

        final ProgressDialog progressDoalog;
        progressDoalog = new ProgressDialog(getContext());
        progressDoalog.setCancelable(false);
        progressDoalog.setMessage("Please Wait...");
        progressDoalog.show();



        RetrofitClient.getInstance()
                .getApi().User_Details().enqueue(new Callback<User_Detail>() {
            @Override
            public void onResponse(Call<User_Detail> call, Response<User_Detail> response) {


                progressDoalog.dismiss();
                if (getActivity() == null) return;
                // response.body() is dereferenced only in branches that first require HTTP 200.
                int responseCode = response.code();

                // Body code "401" opens login. Updates only when both the HTTP status and the body
                // code are 200. In every other case the dialog is closed and nothing else changes.
                if (responseCode == 200  && response.body().getCode().equals("401"))
                {
                    progressDoalog.dismiss();
                    Intent intent=new Intent(getContext(),LoginActivity.class);
                    startActivity(intent);
                }
                else if (responseCode == 200  && response.body().getCode().equals("200"))
                {
                    // All values come from the first element of the data list. Each amount must be
                    // a numeric string, because parseDouble throws on null or non-numeric text.
                    double credit=Double.parseDouble(response.body().getData().get(0).getUserPaymentDetails().getExpense_credit_amount());
                    double debit=Double.parseDouble(response.body().getData().get(0).getUserPaymentDetails().getExpense_debit_amount());
                    double paid=Double.parseDouble(response.body().getData().get(0).getUserPaymentDetails().getTotal_payable_amount());
                    // Rounds to two decimals through format and then parses back, so
                    // String.valueOf drops trailing zeros. For example, 10.456 becomes "10.46" and
                    // shows as 10.46, while 10 becomes "10.00" and shows as 10.0. Locale.US keeps
                    // '.' as the separator, which parseDouble needs.
                    String round_credit=String.format(Locale.US,"%.2f",credit);
                    String round_debit=String.format(Locale.US,"%.2f",debit);
                    String round_paid =String.format(Locale.US,"%.2f",paid);
                    double credit1=Double.parseDouble(round_credit);
                    double debit1=Double.parseDouble(round_debit);
                    double paid1=Double.parseDouble(round_paid);
                    expense_credit.setText(String.valueOf(credit1));
                    expense_debit.setText(String.valueOf(debit1));
                    paid_amount.setText(String.valueOf(paid1));
                    // These static fields are shared state: Fragment_Profile builds its labels
                    // from them on creation, on resume and after an edit.
                    Constants.city_name=response.body().getData().get(0).getCity_name();
                    Constants.Name=response.body().getData().get(0).getName();
                    Constants.user_ID=response.body().getData().get(0).getId();
                    Constants.city_code= response.body().getData().get(0).getCity();
                    Constants.state_code=response.body().getData().get(0).getState();
                    Constants.country_code=response.body().getData().get(0).getCountry();
                    Constants.address=response.body().getData().get(0).getAddress();
                    Constants.zip=response.body().getData().get(0).getZip();
                    // Replaces the name loaded from preferences in onCreateView with the server's
                    // current name.
                    Username.setText(Constants.Name);


                }
            }

            @Override
            public void onFailure(Call<User_Detail> call, Throwable t)
            {
                // The dialog is closed before the activity check, as in onResponse; a detached
                // fragment shows no message.
                progressDoalog.dismiss();
                if (getActivity() == null) return;
                new MessageBox(getActivity(), "Oops", "Server not Responding", "", "");
            }
        });
    }

}
