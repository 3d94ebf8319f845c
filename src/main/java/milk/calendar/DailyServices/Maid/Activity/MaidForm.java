/*
 * Collects the details of a household service worker in a form and sends them to the server
 * through the Retrofit API client. onCreate binds the views, fills the start date with today,
 * wires the day toggles through Days_selected and starts the Countrycode download whose parallel
 * arrays back the country code dialog. Picking a country sets ISO2, which lets typing in the city
 * field call SearchCity and fill the suggestion list; picking a suggestion stores its id in
 * selected_city. Leaving the phone field runs VendorSearch to prefill known details, and the save
 * button runs check, then save, then VendorSave, which posts everything and closes the screen on
 * success.
 */
package milk.calendar.DailyServices.Maid.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Calendar;

import milk.calendar.APIData.RetrofitClient;
import milk.calendar.DailyServices.Common.CommonInterface;
import milk.calendar.DailyServices.Common.GetContactList;
import milk.calendar.DailyServices.Common.MessageBox;
import milk.calendar.DailyServices.Common.Model.ContactPOJO;
import milk.calendar.DailyServices.Common.Model.VendorDetail;
import milk.calendar.DailyServices.Common.Model.VendorSearch;
import milk.calendar.DailyServices.Milk.Activity.MilkServiceDetailByMonth;
import milk.calendar.DailyServices.Milk.Model.brands;
import milk.calendar.Model.CityNameModel;
import milk.calendar.Model.CountryCode;
import milk.calendar.Registration.LoginActivity;
import milk.calendar.common.Constants;
import milk.calender.R;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Implements the contact pick callback so GetContactList can hand the chosen contact back through
 * onGetContactClickedComplete.
 */
public class MaidForm extends AppCompatActivity implements CommonInterface.GetContactClicked<ContactPOJO> {
    /**
     * Set to this activity in onCreate and passed to GetContactList, so the picked contact returns
     * to onGetContactClickedComplete.
     */
    CommonInterface.GetContactClicked<ContactPOJO> contactClicked;

    Context context;
    /**
     * Day toggle views. Each background shows whether the matching flag below is set: roundcorner
     * when selected and roundcorner_light when not.
     */
    TextView Sun, Mon, Tue, Wed, Thr, Fri, Sat;
    LinearLayout add;
    EditText vendor_name, vendor_phone, start_date, service_time, alternate_number, street, village, pincode, salary;
    TextView save, date, time, addmore;
    DatePicker picker;
    public TimePicker timePicker1;
    public Calendar calendar;
    ImageView back;

    /**
     * Group buttons for all days, Sun with Sat, and Mon to Fri. Their backgrounds are set together
     * with the flags below.
     */
    TextView daily, Weekend, Weekly;
    /**
     * Daily is true only while all seven day flags are set, either from the daily button or from
     * Days_logic after a single day tap.
     */
    boolean Daily;
    /**
     * weekly means Mon to Fri and weekend means Sun and Sat, which matches the lists save builds.
     * Every handler that sets one group flag clears the other two, so at most one is true.
     */
    boolean weekly, weekend;
    /**
     * One flag per day. Each is flipped by its own view and set in bulk by the group buttons. save
     * reads them to build the day list and to reject a form with no days.
     */
    boolean sun, mon, tue, wed, thur, fri, sat;

    AutoCompleteTextView city;
    /**
     * Holds the id string of the last picked city suggestion. VendorSave splits it on '-' and
     * sends the parts as city, country and state, and falls back to Constants values while it
     * stays empty.
     */
    String selected_city = "";

    EditText vendor_phonecode;
    /**
     * phonecode, phonecode_name and iso2 are parallel by index and filled by Countrycode.
     */
    String[] phonecode, phonecode_name,iso2;
    /**
     * Brand is filled only by LoadBrandDetails. citylist and cityidlist are parallel by index and
     * are rebuilt on each successful SearchCity response.
     */
    String [] Brand,citylist,cityidlist;
    /**
     * Sent with each city search to limit results to the picked country.
     */
    String ISO2 = "";

    ImageView uploadImage,get_contact_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dsmaid_activity_maid_form);
        // The layout's back image finishes the activity and takes the place of the hidden action
        // bar.
        getSupportActionBar().hide();
        context = MaidForm.this;
        Sun = findViewById(R.id.Sun);
        Mon = findViewById(R.id.Mon);
        Tue = findViewById(R.id.Tue);
        Wed = findViewById(R.id.Wed);
        Thr = findViewById(R.id.Thur);
        Fri = findViewById(R.id.Fri);
        Sat = findViewById(R.id.Sat);
        add = findViewById(R.id.add);
        daily = findViewById(R.id.daily);
        salary = findViewById(R.id.salary);
        back = findViewById(R.id.back);

        get_contact_iv = findViewById(R.id.get_contact_iv);
        contactClicked = this;
        get_contact_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GetContactList gets the activity and the callback. The chosen contact arrives
                // later in onGetContactClickedComplete.
                new GetContactList(MaidForm.this, contactClicked);

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        save = findViewById(R.id.save);
        addmore = findViewById(R.id.addmore);
       // The optional fields inside add start hidden. addmore shows and hides them and switches
       // its own label.
       add.setVisibility(View.GONE);
        vendor_name = findViewById(R.id.vendor_name);
        vendor_phone = findViewById(R.id.vendor_phone);
        start_date = findViewById(R.id.start_date);
        service_time = findViewById(R.id.service_time);
        alternate_number = findViewById(R.id.alternate_number);
        street = findViewById(R.id.street);
        village = findViewById(R.id.village);
        city = findViewById(R.id.city);
        pincode = findViewById(R.id.pincode);
        date = findViewById(R.id.date);
        time = findViewById(R.id.time);
        uploadImage = findViewById(R.id.uploadImage);
        salary = findViewById(R.id.salary);
        vendor_phonecode = findViewById(R.id.vendor_phonecode);
        // This sets a default code only; ISO2 stays empty until a country is picked from the list.
        vendor_phonecode.setText(Constants.countrycode);

        Weekend = findViewById(R.id.weekend);
        Weekly = findViewById(R.id.weekly);

        // today's date as yyyy-MM-dd
        Calendar now = Calendar.getInstance();
        String year = String.valueOf(now.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, hence the +1. One-digit months are padded, so index 2
        // becomes 3 and then "03".
        String month = now.get(Calendar.MONTH) + 1 < 10 ? "0" + (now.get(Calendar.MONTH) + 1) : (now.get(Calendar.MONTH) + 1) + "";
        // Calendar.DATE is the day of the month and is padded the same way, so 7 becomes "07".
        String day = String.valueOf(now.get(Calendar.DATE) < 10 ? "0" + now.get(Calendar.DATE) : now.get(Calendar.DATE));

        String date = year + "-" + month + "-" + day;

        start_date.setText(date);

        // Days_selected only attaches listeners. Every day flag starts false, so no days are
        // selected until the user taps.
        Days_selected();
        // Countrycode fills the arrays asynchronously. Until its response arrives phonecode is
        // null and taps on the code field do nothing.
        Countrycode();
        vendor_phonecode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phonecode != null) {
                    LayoutInflater inflater = getLayoutInflater();
                    View w = inflater.inflate(R.layout.dropdown_list, null);
                    ListView l1 = w.findViewById(R.id.cust_l);
                    EditText editText = w.findViewById(R.id.txtsearch);
                    // The list shows phonecode_name labels, each built as '+', the code, a space
                    // and the country name. The adapter's own filter narrows the list as the user
                    // types in the search box.
                    final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.support_simple_spinner_dropdown_item, phonecode_name);
                    l1.setAdapter(arrayAdapter);
                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            arrayAdapter.getFilter().filter(charSequence);
                        }

                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });
                    AlertDialog.Builder builder = new AlertDialog.Builder(w.getContext());
                    builder.setView(w);
                    builder.setCancelable(true);

                    // The dialog is created before the item listener is attached, so the listener
                    // can close it through d.
                    final AlertDialog d = builder.create();

                    l1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, final View view, int position,
                                                long id) {
                            // The search box can filter the list, which shifts positions. The
                            // picked label is therefore matched against phonecode_name to find its
                            // index in the parallel phonecode and iso2 arrays.
                            for (int i = 0; i < phonecode.length; i++) {
                                if (arrayAdapter.getItem(position).equals(phonecode_name[i])) {
                                    vendor_phonecode.setText(phonecode[i]);
                                    // Setting ISO2 turns on city lookup. SearchCity sends nothing
                                    // while ISO2 is empty, so the city field gives no suggestions
                                    // until a country is picked here.
                                    ISO2 = iso2[i];
                                }
                            }

                            // Clears any "This field is required" error that check left on the
                            // code field.
                            vendor_phonecode.setError(null);
                            d.dismiss();
                        }
                    });


                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            dialogInterface.dismiss();
                        }
                    });

                    d.show();
                }
            }
        });

        uploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upload image only opens MilkServiceDetailByMonth. No image is chosen here,
                // and VendorSave sends fixed file names.
                Intent intent=new Intent(context, MilkServiceDetailByMonth.class);
                startActivity(intent);
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check marks empty required fields and calls save only when all of them are
                // filled.
                check();
            }
        });

        addmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button's label holds the expanded state. Any label other than "Add More" is
                // treated as expanded, so a tap then hides the section.
                if (addmore.getText().toString().equals("Add More")) {
                    add.setVisibility(View.VISIBLE);
                    addmore.setText("Less View");
                } else {
                    add.setVisibility(View.GONE);
                    addmore.setText("Add More");
                }
            }
        });


        start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LayoutInflater inflater = getLayoutInflater();
                View v = inflater.inflate(R.layout.custom_datepicker, null);
                // picker is kept in a field because getCurrentDate reads it when Ok is pressed.
                picker = v.findViewById(R.id.datePicker);
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setView(v);
                builder.setCancelable(true);


                // Ok is the only button. Closing the dialog any other way leaves start_date
                // unchanged.
                builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // getCurrentDate formats the picker's date as yyyy-MM-dd, the same form as
                        // the default set in onCreate.
                        start_date.setText(getCurrentDate());
                        dialogInterface.dismiss();
                    }
                });

                AlertDialog d = builder.create();
                d.show();
            }
        });



        service_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LayoutInflater inflater = getLayoutInflater();
                View v = inflater.inflate(R.layout.custom_timepicker, null);
                // timePicker1 is a field so the Ok handler can read the chosen hour and minute
                // after the dialog is built.
                timePicker1 = v.findViewById(R.id.timePicker1);
                calendar = Calendar.getInstance();
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setView(v);
                builder.setCancelable(true);


                builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // getCurrentHour returns 0 to 23, so showTime writes a 24-hour value.
                        int hour = timePicker1.getCurrentHour();
                        int minute = timePicker1.getCurrentMinute();
                        showTime(hour, minute);
                        dialogInterface.dismiss();
                    }
                });

                AlertDialog d = builder.create();
                d.show();
            }
        });



        city.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change to a non-empty field starts a new request. The suggestion adapter is
                // rebuilt from whichever response arrives.
                if (!city.getText().toString().equals("")) {
                    SearchCity(city.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        vendor_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        vendor_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The lookup runs when focus leaves the phone field, not on each keystroke, so
                // there is one request per visit to the field.
                if (hasFocus == false) {

                    if (!vendor_phone.getText().toString().equals("")) {
                        VendorSearch(vendor_phone.getText().toString());
                    }
                }
            }
        });
    }

    /**
     * Sends the form to the API's VendorSave call. The chosen days go as a JSON array of objects,
     * each holding one "day" name. Empty village and pincode, and city parts left at "0", are
     * replaced with values from Constants. A non-cancelable progress dialog blocks the screen
     * until the response or failure callback dismisses it.
     */
    private void VendorSave(final ArrayList<String> days) {
        try {
            // Each "0" means no city was picked and selects the matching Constants default below.
            String[] cityinfo = {"0", "0", "0"};
            if (selected_city != null && selected_city != "") {
                // Only ids that contain '-' are split. Any other value keeps all three defaults.
                if (selected_city.contains("-")) {
                    cityinfo = selected_city.split("-");
                }
            }


            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();

            JSONArray jsonArray = new JSONArray();
            // One object per day, in list order. Sat then Sun gives [{"day":"Sat"},{"day":"Sun"}].
            for (int k = 0; k < days.size(); k++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("day", days.get(k));
                jsonArray.put(jsonObject);
            }
            Log.i("Maidform","days jsonarray = "+jsonArray.toString());
            // Arguments are positional. The fixed "2", the blank strings and the image names fill
            // parameters this form does not collect, so their order must match the API method's
            // declaration.
            Call<VendorDetail> call = RetrofitClient.getInstance().getApi().VendorSave(vendor_name.getText().toString()
                    , vendor_phonecode.getText().toString(), vendor_phone.getText().toString(),"2",""
                    , "", "", start_date.getText().toString(), service_time.getText().toString(), jsonArray.toString()
                    , alternate_number.getText().toString(), village.getText().toString().equals("") ? Constants.address : village.getText().toString()
                    , cityinfo[0].equals("0") ? Constants.city : cityinfo[0]
                    , cityinfo[1].equals("0") ? Constants.country : cityinfo[1]
                    , cityinfo[2].equals("0") ? Constants.state : cityinfo[2], pincode.getText().toString().equals("") ? Constants.zip : pincode.getText().toString()
                    , "something.jpg", "something.jpg", "", "", "", "", "", "",salary.getText().toString());
            call.enqueue(new Callback<VendorDetail>() {
                @Override
                public void onResponse(Call<VendorDetail> call, Response<VendorDetail> response) {
                    Log.i("Maidform", "Register Response = " + response.body());
                    progressDialog.dismiss();

                    // A 403 shows no message. The dialog was already dismissed above.
                    if (response.code() == 403) {
                    } else if (response.body() == null) {
                        // A response with no body goes to onFailure, so the user sees the same
                        // "Server not Responding" toast as for a network error.
                        onFailure(call, new HttpException(response));
                    } else {
                        // A "401" code opens LoginActivity, and the status check below still runs
                        // on the same body.
                        if(response.body().getCode().equals("401")){
                            progressDialog.dismiss();
                            Intent intent =new Intent(context,LoginActivity.class);
                            startActivity(intent);
                        }
                        if (response.body().getStatus().equals("success")) {

                            Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            // Success closes the form and returns to the previous screen.
                            finish();
                        } else {
                            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }

                    }
                }

                @Override
                public void onFailure(Call<VendorDetail> call, Throwable t) {
                    progressDialog.dismiss();

                    Toast.makeText(context, "Server not Responding", Toast.LENGTH_SHORT).show();
                    Log.i("Maidform", "Register onFailure");
                }
            });
        } catch (Exception e) {
            // Reached for errors while building the request, such as a JSONException from put.
            Log.i("Maidform", "Register catch = " + e.getMessage());
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up an existing worker by phone. When the first data list has an entry, its name,
     * phone, alternate number, post and pincode are copied into the form. An empty list clears the
     * three optional fields but keeps the name and phone the user typed.
     */
    private void VendorSearch(String phone) {

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        Call<VendorSearch> call = RetrofitClient.getInstance().getApi().search(phone);
        call.enqueue(new Callback<VendorSearch>() {
            @Override
            public void onResponse(Call<VendorSearch> call, Response<VendorSearch> response) {
                // The dialog is dismissed on every path: here, in onFailure for a missing body,
                // and in both status branches.
                if (response.code() == 403) {
                    progressDialog.dismiss();
                } else if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                } else {
                    // A "401" code opens LoginActivity, and the status branch below still runs and
                    // dismisses the dialog.
                    if (response.body().getCode().equals("401")) {
                        Intent intent =new Intent(context,LoginActivity.class);
                        startActivity(intent);                    }
                    if (response.body().getStatus().equals("success")) {
                        progressDialog.dismiss();
                        // Only the first entry of the first data list is used. A success response
                        // must include getData().get(0).
                        if (response.body().getData().get(0).size() != 0) {
                            vendor_name.setText(response.body().getData().get(0).get(0).getVendor_name());
                            // Setting vendor_phone here does not start another search, because the
                            // lookup listens for focus loss and the text watcher is empty.
                            vendor_phone.setText(response.body().getData().get(0).get(0).getVendor_phone());
                            alternate_number.setText(response.body().getData().get(0).get(0).getVendor_alternate_number());
                            village.setText(response.body().getData().get(0).get(0).getVendor_post());
                            pincode.setText(response.body().getData().get(0).get(0).getVendor_pincode());

                        } else {
                            alternate_number.setText("");
                            village.setText("");
                            pincode.setText("");

                        }

                    } else {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<VendorSearch> call, Throwable t) {
                progressDialog.dismiss();

                Toast.makeText(context, "Server not Responding", Toast.LENGTH_SHORT).show();
            }
        });
    }



    /**
     * Builds the list of day names. A group flag takes priority and adds its days in a fixed
     * order, with weekend adding Sat before Sun. Otherwise each set day flag is added in week
     * order starting from Sunday.
     */
    private void save() {
        ArrayList<String> days=new ArrayList<>();
        // collect the selected days from the chosen option or the single day toggles
        if (Daily) {

            days.add("Sun");
            days.add("Mon");
            days.add("Tue");
            days.add("Wed");
            days.add("Thu");
            days.add("Fri");
            days.add("Sat");
        }
        else if (weekly) {
            days.add("Mon");
            days.add("Tue");
            days.add("Wed");
            days.add("Thu");
            days.add("Fri");
        }
        else if (weekend) {
            days.add("Sat");
            days.add("Sun");
        }
        else {
            if (sun) {
                days.add("Sun");
            }
            if(mon){
                days.add("Mon");
            }
            if(tue){
                days.add("Tue");
            }
            if(wed){
                days.add("Wed");
            }
            if(thur){
                days.add("Thu");
            }
            if(fri){
                days.add("Fri");
            }
            if(sat){
                days.add("Sat");
            }

        }
        // The empty check reads the day flags rather than days. Every group flag also sets its own
        // days, so both agree.
        if(sun==false && mon==false && tue==false && wed==false && thur==false && fri==false && sat==false){
            Toast.makeText(context,"Please select the days",Toast.LENGTH_SHORT).show();
        }
        else{
            VendorSave(days);
        }
    }

    /**
     * Attaches listeners to the three group buttons and the seven day views. Group buttons set or
     * clear their whole pattern at once. Day views flip one flag and then call Days_logic, which
     * lights the group button that matches the new pattern.
     */
    private void Days_selected() {
        daily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A first tap selects all seven days. A second tap clears all of them, whatever
                // was chosen before.
                if (Daily == false) {
                    Sun.setBackgroundResource(R.drawable.roundcorner);
                    Mon.setBackgroundResource(R.drawable.roundcorner);
                    Tue.setBackgroundResource(R.drawable.roundcorner);
                    Wed.setBackgroundResource(R.drawable.roundcorner);
                    Thr.setBackgroundResource(R.drawable.roundcorner);
                    Fri.setBackgroundResource(R.drawable.roundcorner);
                    Sat.setBackgroundResource(R.drawable.roundcorner);
                    daily.setBackgroundResource(R.drawable.roundcorner);

                    Weekend.setBackgroundResource(R.drawable.roundcorner_light);
                    Weekly.setBackgroundResource(R.drawable.roundcorner_light);

                    Daily = true;
                    sun = true;
                    mon = true;
                    tue = true;
                    wed = true;
                    thur = true;
                    fri = true;
                    sat = true;
                    weekly = weekend = false;
                }
                else {
                    Sun.setBackgroundResource(R.drawable.roundcorner_light);
                    Mon.setBackgroundResource(R.drawable.roundcorner_light);
                    Tue.setBackgroundResource(R.drawable.roundcorner_light);
                    Wed.setBackgroundResource(R.drawable.roundcorner_light);
                    Thr.setBackgroundResource(R.drawable.roundcorner_light);
                    Fri.setBackgroundResource(R.drawable.roundcorner_light);
                    Sat.setBackgroundResource(R.drawable.roundcorner_light);
                    daily.setBackgroundResource(R.drawable.roundcorner_light);
                    Daily = false;
                    sun = false;
                    mon = false;
                    tue = false;
                    wed = false;
                    thur = false;
                    fri = false;
                    sat = false;
                    weekly = weekend = false;
                }
            }
        });

        Weekend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selecting weekend replaces any earlier choice, so only Sun and Sat stay set.
                if (weekend == false) {
                    Sun.setBackgroundResource(R.drawable.roundcorner);
                    Mon.setBackgroundResource(R.drawable.roundcorner_light);
                    Tue.setBackgroundResource(R.drawable.roundcorner_light);
                    Wed.setBackgroundResource(R.drawable.roundcorner_light);

                    Thr.setBackgroundResource(R.drawable.roundcorner_light);
                    Fri.setBackgroundResource(R.drawable.roundcorner_light);
                    Sat.setBackgroundResource(R.drawable.roundcorner);

                    Weekend.setBackgroundResource(R.drawable.roundcorner);
                    daily.setBackgroundResource(R.drawable.roundcorner_light);
                    Weekly.setBackgroundResource(R.drawable.roundcorner_light);
                    weekend = true;
                    sun = true;

                    sat = true;
                    mon = false;
                    tue = false;

                    wed = false;
                    thur = false;
                    fri = false;

                    Daily = weekly = false;
                } else {
                    // weekend is true only while exactly Sun and Sat are selected, because every
                    // day tap runs Days_logic. So only Sun and Sat need resetting here.
                    Sun.setBackgroundResource(R.drawable.roundcorner_light);
                    Sat.setBackgroundResource(R.drawable.roundcorner_light);
                    Weekend.setBackgroundResource(R.drawable.roundcorner_light);
                    weekend = false;
                    sun = false;

                    sat = false;
                    mon = false;
                    tue = false;

                    wed = false;
                    thur = false;
                    fri = false;

                    Daily = weekly = false;
                }
            }
        });


        Weekly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selecting weekly keeps only Mon to Fri. A second tap clears those five, and Sun
                // and Sat stay clear.
                if (weekly == false) {
                    Sun.setBackgroundResource(R.drawable.roundcorner_light);
                    Mon.setBackgroundResource(R.drawable.roundcorner);
                    Tue.setBackgroundResource(R.drawable.roundcorner);
                    Wed.setBackgroundResource(R.drawable.roundcorner);
                    Thr.setBackgroundResource(R.drawable.roundcorner);
                    Fri.setBackgroundResource(R.drawable.roundcorner);

                    Sat.setBackgroundResource(R.drawable.roundcorner_light);
                    Weekly.setBackgroundResource(R.drawable.roundcorner);
                    Weekend.setBackgroundResource(R.drawable.roundcorner_light);
                    daily.setBackgroundResource(R.drawable.roundcorner_light);
                    mon = true;
                    tue = true;
                    wed = true;
                    thur = true;
                    fri = true;
                    weekly = true;

                    sun = sat = false;
                    Daily = weekend = false;
                } else {
                    // weekly is true only while exactly Mon to Fri are set, so Sun and Sat are
                    // already light and need no reset.
                    Mon.setBackgroundResource(R.drawable.roundcorner_light);
                    Tue.setBackgroundResource(R.drawable.roundcorner_light);
                    Wed.setBackgroundResource(R.drawable.roundcorner_light);
                    Thr.setBackgroundResource(R.drawable.roundcorner_light);
                    Fri.setBackgroundResource(R.drawable.roundcorner_light);

                    Weekly.setBackgroundResource(R.drawable.roundcorner_light);

                    mon = false;
                    tue = false;
                    wed = false;
                    thur = false;
                    fri = false;
                    weekly = false;

                    sun = sat = false;
                    Daily = weekend = false;

                }
            }

        });



        Sun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The background is chosen from the value before the flip, so a selected day turns
                // light and an unselected day turns dark.
                if (sun) {
                    Sun.setBackgroundResource(R.drawable.roundcorner_light);
                } else {
                    Sun.setBackgroundResource(R.drawable.roundcorner);
                }

                sun = !sun;

                Days_logic();
            }
        });
        Mon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mon) {
                    Mon.setBackgroundResource(R.drawable.roundcorner_light);
                } else {
                    Mon.setBackgroundResource(R.drawable.roundcorner);
                }

                mon = !mon;
                Days_logic();

            }
        });
        Tue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (tue) {
                    Tue.setBackgroundResource(R.drawable.roundcorner_light);
                } else {
                    Tue.setBackgroundResource(R.drawable.roundcorner);
                }

                tue = !tue;
                Days_logic();
            }
        });

        Wed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (wed) {
                    Wed.setBackgroundResource(R.drawable.roundcorner_light);
                } else {
                    Wed.setBackgroundResource(R.drawable.roundcorner);
                }

                wed = !wed;
                Days_logic();
            }
        });

        Thr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (thur) {
                    Thr.setBackgroundResource(R.drawable.roundcorner_light);
                } else {
                    Thr.setBackgroundResource(R.drawable.roundcorner);
                }
                thur = !thur;
                Days_logic();
            }
        });

        Fri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fri) {
                    Fri.setBackgroundResource(R.drawable.roundcorner_light);
                } else {
                    Fri.setBackgroundResource(R.drawable.roundcorner);
                }

                fri = !fri;
                Days_logic();

            }
        });

        Sat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sat) {
                    Sat.setBackgroundResource(R.drawable.roundcorner_light);
                } else {
                    Sat.setBackgroundResource(R.drawable.roundcorner);
                }
                sat = !sat;
                Days_logic();

            }
        });
    }

    /**
     * Recomputes the three group flags and their button backgrounds from the seven day flags. The
     * checks run in order, and each clears the others when it matches. The patterns cannot
     * overlap, so at most one group is lit. With only Sun and Sat set, the first check fails and
     * leaves daily light, the second lights Weekend, and the third leaves Weekly light.
     */
    private void Days_logic() {

        if (sun && mon && tue && wed && thur && fri && sat) {
            daily.setBackgroundResource(R.drawable.roundcorner);
            Weekend.setBackgroundResource(R.drawable.roundcorner_light);
            Weekly.setBackgroundResource(R.drawable.roundcorner_light);
            Daily = true;
            weekly =weekend = false;
        }
        else {
            // Any pattern short of all seven drops Daily, together with the other two. The checks
            // below set weekend or weekly again if their pattern matches.
            daily.setBackgroundResource(R.drawable.roundcorner_light);
            Daily = weekly = weekend = false;

        }

        if (sun == true && mon == false && tue == false && wed == false && thur == false && fri == false && sat == true) {
            Weekend.setBackgroundResource(R.drawable.roundcorner);
            daily.setBackgroundResource(R.drawable.roundcorner_light);
            Weekly.setBackgroundResource(R.drawable.roundcorner_light);
            weekend = true;
            Daily = weekly = false;

        }
        else{
            Weekend.setBackgroundResource(R.drawable.roundcorner_light);
            weekend = false;
        }

        if (sun == false && mon == true && tue == true && wed == true && thur == true && fri == true && sat == false) {
            Weekly.setBackgroundResource(R.drawable.roundcorner);
            daily.setBackgroundResource(R.drawable.roundcorner_light);
            Weekend.setBackgroundResource(R.drawable.roundcorner_light);
            weekly = true;
            Daily = weekend = false;

        }
        else{
            Weekly.setBackgroundResource(R.drawable.roundcorner_light);
            weekly = false;

        }


    }

    /**
     * Formats the dialog's DatePicker as yyyy-MM-dd. getMonth is zero-based, so month index 0 with
     * day 9 gives "-01-09" after the year. picker must already be set by the start date dialog.
     */
    public String getCurrentDate(){
        final String currentDate = picker.getYear()+"-"+ (picker.getMonth() + 1 >= 10 ? "" : "0") +(picker.getMonth()+1) +"-"+
                (picker.getDayOfMonth() >= 10 ? picker.getDayOfMonth() : "0" + picker.getDayOfMonth());

        return currentDate;

    }

    /**
     * Asks the API for cities that match search within the ISO2 country. The suggestion adapter is
     * rebuilt from the first data list, with names and ids kept in parallel arrays.
     */
    private void SearchCity(String search) {

        // No request is sent until the country code dialog has set ISO2. The default code shown at
        // start does not set it.
        if (!ISO2.equals("")) {
            Call<CityNameModel> call = RetrofitClient.getInstance().getApi().searchCity(search, ISO2);
            call.enqueue(new Callback<CityNameModel>() {
                @Override
                public void onResponse(Call<CityNameModel> call, Response<CityNameModel> response) {


                    // A 403 is ignored. A missing body goes to onFailure's toast, and a "401" code
                    // opens LoginActivity before the status check.
                    if (response.code() == 403) {
                    } else if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                    } else {
                        if(response.body().getCode().equals("401")){
                            Intent intent =new Intent(context,LoginActivity.class);
                            startActivity(intent);
                        }
                        if (response.body().getStatus().equals("success")) {


                            // Both arrays are sized from the same list, so citylist[j] and
                            // cityidlist[j] always describe the same city.
                            citylist = new String[response.body().getData().get(0).size()];
                            cityidlist = new String[response.body().getData().get(0).size()];
                            for (int i = 0; i < response.body().getData().get(0).size(); i++) {
                                citylist[i] = response.body().getData().get(0).get(i).getText();
                                cityidlist[i] = response.body().getData().get(0).get(i).getId();
                            }
                            city.setThreshold(3);// suggestions start after three characters
                            // AutoCompleteTextView filters this adapter against the text in the
                            // city field.
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, citylist);
                            city.setAdapter(adapter);


                            // The listener is replaced on every response. It maps the picked text
                            // back to its id by scanning citylist for the entry the adapter
                            // returned.
                            city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    Log.i("CustomCity", "setOnItemClickListener position = " + position);

                                    String searched_name = (String) parent.getItemAtPosition(position);

                                    for (int j = 0; j < citylist.length; j++) {
                                        if (citylist[j] == searched_name) {
                                            // The first match wins. selected_city then supplies
                                            // VendorSave's city, country and state.
                                            selected_city = cityidlist[j];
                                            break;
                                        }
                                    }


                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(Call<CityNameModel> call, Throwable t) {

                    Toast.makeText(context, "Server not Responding", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Writes the time as HH:mm with zero padding, so hour 9 and minute 5 give "09:05".
     */
    public void showTime(int hour, int min) {

        String Hour = hour < 10 ? "0" + hour : String.valueOf(hour);
        String Min = min < 10 ? "0" + min : String.valueOf(min);
        service_time.setText(new StringBuilder().append(Hour).append(":").append(Min));

    }




    /**
     * Marks every empty required field at once, so all errors show after one tap instead of
     * stopping at the first.
     */
    private void check() {
        if (TextUtils.isEmpty(vendor_phonecode.getText().toString())) {
            vendor_phonecode.setError("This field is required");
        }
        if (TextUtils.isEmpty(vendor_phone.getText().toString())) {
            vendor_phone.setError("This field is required");
        }

        if (TextUtils.isEmpty(vendor_name.getText().toString())) {
            vendor_name.setError("This field is required");
        }
        if (start_date.getText().toString().equals("")) {
            start_date.setError("This field is required");
        }
        if (service_time.getText().toString().equals("")) {
            service_time.setError("This field is required");
        }
        if (salary.getText().toString().equals("")) {
            salary.setError("This field is required");
        }
        // save() runs only when all of these are non-empty. Here date is the TextView label from
        // the layout, not start_date.
        if (!(vendor_phonecode.getText().toString().equals(""))&& !(vendor_phone.getText().toString().equals("")) && !(vendor_name.getText().toString().equals(""))
                && !(date.getText().toString().equals("")) && !(service_time.getText().toString().equals("")) && !(start_date.getText().toString().equals(""))
                && !(salary.getText().toString().equals(""))) {
            save();
        }
    }




    /**
     * Fetches brand names into Brand from the first data list. A status other than success shows
     * the server's message.
     */
    private void LoadBrandDetails(){
        Call<brands> call= RetrofitClient.getInstance().getApi().Brands();
        call.enqueue(new Callback<brands>() {
            @Override
            public void onResponse(Call<brands> call, Response<brands> response) {
                // A 403 is ignored. A missing body goes to onFailure's toast.
                if(response.code()==403){}
                else if(response.body()==null){
                    onFailure(call, new HttpException(response));
                }
                else{
                    if(response.body().getCode().equals("401")){
                        Intent intent =new Intent(context,LoginActivity.class);
                        startActivity(intent);
                    }
                    if(response.body().getStatus().equals("success")){
                        Brand=new String[response.body().getData().get(0).size()];
                        for(int i=0;i<response.body().getData().get(0).size();i++){
                            Brand[i]=response.body().getData().get(0).get(i).getBrand_name();
                        }

                    }
                    else{
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<brands> call, Throwable t) {
                Toast.makeText(context, "Server not Responding", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Downloads country codes and fills phonecode, phonecode_name and iso2 from the first data
     * list. Only HTTP 200 is handled. Any other status or a network failure shows a MessageBox,
     * and the arrays stay as they were.
     */
    private void Countrycode() {
        Call<CountryCode> call = RetrofitClient.getInstance().getApi().Countrycodes();
        call.enqueue(new Callback<CountryCode>() {
            @Override
            public void onResponse(Call<CountryCode> call, Response<CountryCode> response) {
                if (response.code() == 200) {
                    // A "401" code opens LoginActivity, but the arrays are still filled from the
                    // same body.
                    if(response.body().getCode().equals("401")){
                        Intent intent =new Intent(context,LoginActivity.class);
                        startActivity(intent);
                    }
                    phonecode = new String[response.body().getData().get(0).size()];
                    phonecode_name = new String[response.body().getData().get(0).size()];
                    iso2=new String[response.body().getData().get(0).size()];
                    for (int i = 0; i < response.body().getData().get(0).size(); i++) {
                        phonecode[i] = response.body().getData().get(0).get(i).getPhonecode();
                        // The dialog maps a tapped label back to its index by comparing it with
                        // these strings, so the label format must stay unique per entry.
                        phonecode_name[i] = "+" + response.body().getData().get(0).get(i).getPhonecode() + " " + response.body().getData().get(0).get(i).getName();
                        iso2[i] = response.body().getData().get(0).get(i).getIso2();
                    }
                } else {
                    new MessageBox(MaidForm.this, "Oops", "Server not Responding", "", "", "");
                }
            }

            @Override
            public void onFailure(Call<CountryCode> call, Throwable t) {

                new MessageBox(MaidForm.this, "Oops", "Server not Responding", "", "", "");
            }
        });
    }




    /**
     * Any menu item closes the form.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;

    }

    /**
     * Fills name and phone from the picked contact. The number is trimmed, then spaces and "+91"
     * are removed in that order, so "+91 12345 67890" becomes "1234567890". vendor_phonecode is
     * left as it is, and no lookup runs because VendorSearch waits for focus to leave the phone
     * field.
     */
    @Override
    public void onGetContactClickedComplete(ContactPOJO pojo) {
        String phone;
        if(pojo!=null){
            phone=pojo.mobileNumber.trim().replace(" ","").replace("+91","");
            String name=pojo.name.trim();
            vendor_name.setText(name);
            vendor_phone.setText(phone);
        }
    }
}
