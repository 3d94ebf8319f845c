/*
 * Collects a milk delivery vendor's details (name, phone with country code, brand, quantity,
 * price, start date, delivery time, delivery days and an address) and posts them to the server
 * through the shared Retrofit client. onCreate binds the views, fills the start date with today,
 * and starts two background loads, for brands and country codes, whose results feed the brand and
 * phone-code pickers. Picking a country sets ISO2, which turns on the city search that runs on
 * each keystroke. The day buttons and the Daily, Weekly and Weekend presets share ten boolean
 * flags, which save() turns into a list of day names. Save runs check(), then save(), then
 * VendorSave(), and each step goes on only when the one before it finds nothing missing; leaving
 * the phone field runs VendorSearch to fill in a known vendor's details.
 */
package milk.calendar.DailyServices.Milk.Activity;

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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import java.util.ArrayList;
import java.util.Calendar;

import milk.calendar.APIData.RetrofitClient;
import milk.calendar.CustomAdapter.BrandAdapter;
import milk.calendar.DailyServices.Common.CommonInterface;
import milk.calendar.DailyServices.Common.GetContactList;
import milk.calendar.DailyServices.Common.MessageBox;
import milk.calendar.DailyServices.Common.Model.ContactPOJO;
import milk.calendar.DailyServices.Common.Model.VendorDetail;
import milk.calendar.DailyServices.Common.Model.VendorSearch;
import milk.calendar.DailyServices.Milk.Model.brands;
import milk.calendar.Model.BrandModel;
import milk.calendar.Model.CityNameModel;
import milk.calendar.Model.CountryCode;
import milk.calendar.Registration.LoginActivity;
import milk.calendar.common.CommonFunctions;
import milk.calendar.common.Constants;
import milk.calender.R;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Implements the contact callback so that a contact picked from the phone can be written into the
 * name and phone fields.
 */
public class MilkForm extends AppCompatActivity implements CommonInterface.GetContactClicked<ContactPOJO> {
    LinearLayout add;
    TextView addmore, save, Sun, Mon, Tue, Wed, Thr, Fri, Sat, Weekly, Weekend, daily, time, date;
    EditText vendor_name, vendor_phone, milk_brand, quantity, price, start_date, service_time;
    EditText alternate_number, street, village, pincode, vendor_phonecode;
    AutoCompleteTextView city;
    ImageView uploadImage;

    DatePicker picker;
    Context context;
    public TimePicker timePicker1;
    public Calendar calendar;
    /**
     * Selection state for the day buttons: one flag per weekday plus three preset flags. Each
     * preset click also sets the matching day flags, so when no preset flag is set, the day flags
     * alone decide what save() sends.
     */
    boolean Daily, weekly, weekend, sun, mon, tue, wed, thur, fri, sat;
    String[] phonecode = null, phonecode_name,iso2;
    /**
     * City id picked from the city dropdown, or empty. VendorSave splits it on "-" and reads the
     * parts in order as city, country and state.
     */
    String selected_city = "";
    /**
     * Id of the brand picked in the brand dialog, and the value sent to the server. It stays empty
     * until a pick is made, but check() tests the brand text, not this id.
     */
    String Brand_ID = "";
    String PhoneCode = "";
    /**
     * Start date in yyyy-MM-dd form for the server, while start_date shows the same day as
     * dd-MM-yyyy.
     */
    String DateSelected = "";
    String ISO2="";
    ArrayList<BrandModel> brandlist;
    /**
     * Parallel arrays from the latest city search: the label shown in the dropdown and the id at
     * the same index.
     */
    String[] citylist, cityidlist;
    ImageView get_contact_iv, back;
    CommonFunctions commonFunctions;
    CommonInterface.GetContactClicked<ContactPOJO> contactClicked;

    @Override
    protected void onNightModeChanged(int mode) {
        super.onNightModeChanged(AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is hidden. The back ImageView below is the way out, and
        // onOptionsItemSelected finishes on any item.
        getSupportActionBar().hide();
        setContentView(R.layout.dsmilk_activity_milk_form);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;
        Sun = findViewById(R.id.Sun);
        Mon = findViewById(R.id.Mon);
        Tue = findViewById(R.id.Tue);
        Wed = findViewById(R.id.Wed);
        Thr = findViewById(R.id.Thur);
        Fri = findViewById(R.id.Fri);
        Sat = findViewById(R.id.Sat);
        add = findViewById(R.id.add);
        daily = findViewById(R.id.daily);
        back = findViewById(R.id.back);
        save = findViewById(R.id.save);
        addmore = findViewById(R.id.addmore);
        add.setVisibility(View.GONE);
        vendor_name = findViewById(R.id.vendor_name);
        vendor_phone = findViewById(R.id.vendor_phone);
        milk_brand = findViewById(R.id.milk_brand);
        quantity = findViewById(R.id.quantity);
        price = findViewById(R.id.price);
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
        vendor_phonecode = findViewById(R.id.vendor_phonecode);
        commonFunctions = new CommonFunctions();

        get_contact_iv = findViewById(R.id.get_contact_iv);
        Weekend = findViewById(R.id.weekend);
        Weekly = findViewById(R.id.weekly);
        // The activity implements this interface itself. The field is
        // kept so the click listener below can pass it without referring to the outer instance.
        contactClicked = this;

        // Attaches the day and preset listeners. All ten flags start false, so no day is selected
        // when the form opens.
        Days_selected();
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        String y=""+year;
        String m;
        // Calendar months start at 0, so one is added before padding to two digits; for example,
        // month index 8 becomes "09".
        if (month + 1 < 10) {
            m = "0" + (month + 1);
        } else {
            m = (month+1)+"";
        }
        String d;
        // This local int hides the date TextView field for the rest of onCreate.
        int date = cal.get(Calendar.DATE);

        if (cal.get(Calendar.DATE) < 10) {
            d = "0" + date;
        } else {
            d = date+"";
        }

        // Today is shown as dd-MM-yyyy and stored as yyyy-MM-dd. For day 7 of month index 8, the
        // field shows 07-09-<year> and DateSelected holds <year>-09-07. Both keep today's value
        // until a date is picked.
        start_date.setText(d + "-" + m + "-" + y);
        DateSelected = y + "-" + m + "-" + d;
        // Default code from Constants. ISO2 is not set here, so city search stays idle until a
        // country is picked from the list, even though a code is already shown.
        vendor_phonecode.setText(Constants.countrycode);


        //---------------------------------------back------------------------------------------------------
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        get_contact_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is passed as the callback, and onGetContactClickedComplete is its
                // handler for the chosen contact.
                new GetContactList(MilkForm.this,contactClicked);
            }
        });

        //---------------------------Milk Brand------------------------------------------------------
        LoadBrandDetails();
        // Both loads are asynchronous. Until they succeed, brandlist stays null and phonecode
        // stays null, which is why the phone-code and brand clicks check for null.
        Countrycode();
        milk_brand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before the brands have loaded are ignored.
                if (brandlist == null) return;
                View alertLayout = getLayoutInflater().inflate(R.layout.dropdown_list, null);
                ListView cust_l = alertLayout.findViewById(R.id.cust_l);
                EditText txtsearch = alertLayout.findViewById(R.id.txtsearch);
                // Built from brandlist as it stands at click time.
                BrandAdapter arrayAdapter = new BrandAdapter(MilkForm.this, brandlist);


                cust_l.setAdapter(arrayAdapter);
                // With the search box hidden, nothing can be typed into it. The watcher below
                // therefore never filters, and list positions match brandlist indexes, which the
                // item click depends on.
                txtsearch.setVisibility(View.GONE);
                txtsearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        arrayAdapter.getFilter().filter(s);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                AlertDialog.Builder alert = new AlertDialog.Builder(alertLayout.getContext());

                alert.setView(alertLayout);
                alert.setCancelable(true);

                // The dialog is created before the item listener is attached so that the listener
                // can dismiss it.
                AlertDialog dialog = alert.create();
                //--------------------------------Item click---------------------------------
                cust_l.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                                  @Override
                                                  public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                                                      milk_brand.setText(brandlist.get(position).getName());
                                                      milk_brand.setError(null);
                                                      // The shown name is for the user and for check();
                                                      // Brand_ID is what VendorSave sends.
                                                      Brand_ID = brandlist.get(position).getId();
                                                      dialog.dismiss();
                                                  }
                                              }
                );

                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        //-------------------------------Phonecode---------------------------------------------------------
        vendor_phonecode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phonecode != null) {
                    View alertLayout = getLayoutInflater().inflate(R.layout.dropdown_list, null);
                    ListView cust_l = alertLayout.findViewById(R.id.cust_l);
                    EditText txtsearch = alertLayout.findViewById(R.id.txtsearch);
                    final ArrayAdapter arrayAdapter;


                    // The list shows the phonecode_name labels in "+code name" form. The search
                    // box stays visible here, so the adapter can be filtered, which is why the
                    // click handler looks up the label instead of using the position.
                    arrayAdapter = new ArrayAdapter(
                            context,
                            R.layout.support_simple_spinner_dropdown_item, phonecode_name);

                    cust_l.setAdapter(arrayAdapter);
                    txtsearch.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            arrayAdapter.getFilter().filter(s);
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    AlertDialog.Builder alert = new AlertDialog.Builder(alertLayout.getContext());

                    alert.setView(alertLayout);
                    alert.setCancelable(true);

                    AlertDialog dialog = alert.create();
                    //--------------------------------Item click---------------------------------
                    cust_l.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                      @Override
                                                      public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                                                          // The search box filters the adapter, so a position
                                                          // refers to the filtered list, not to phonecode[].
                                                          // The picked label is looked up in phonecode_name to
                                                          // find the real index, and that index is used for
                                                          // phonecode and iso2. If two labels were equal, the
                                                          // last match would win.
                                                          for(int i=0;i<phonecode.length;i++){
                                                              String sItem = (String) arrayAdapter.getItem(position);
                                                              if (sItem.equals(phonecode_name[i])) {
                                                                  // The field shows the bare code; VendorSave adds the
                                                                  // "+" when sending.
                                                                  vendor_phonecode.setText(phonecode[i]);
                                                                  // ISO2 is set only here. City search does nothing
                                                                  // until a country has been picked from this list.
                                                                  ISO2=iso2[i];
                                                              }
                                                          }
                                                          vendor_phonecode.setError(null);
                                                          dialog.dismiss();
                                                      }
                                                  }
                    );

                    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
            }
        });
        //----------------------Service details by month-----------------------------------------------------
        uploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Opens the month-by-month service view with no extras.
                    Intent intent = new Intent(context, MilkServiceDetailByMonth.class);
                    startActivity(intent);
            }
        });

        //---------------------Save--------------------------------------------------------------------

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // check() marks the empty required fields and calls save() only when none of them
                // is empty.
                check();
            }
        });

        //--------------------------add more-----------------------------------------------------------------
        addmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The label text holds the toggle state. "Add More" shows the hidden section and
                // changes the label; any other label hides the section again.
                if (addmore.getText().toString().equals("Add More")) {
                    add.setVisibility(View.VISIBLE);
                    addmore.setText("Less View");
                } else {
                    add.setVisibility(View.GONE);
                    addmore.setText("Add More");
                }
            }
        });


        //--------------------------------DatePicker-------------------------------------------------------

        start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View alertLayout = getLayoutInflater().inflate(R.layout.custom_datepicker, null);
                // picker keeps the widget from the most recently opened dialog, and getCurrentDate
                // and getCurrentDateShow both read from it.
                picker = alertLayout.findViewById(R.id.datePicker);
                AlertDialog.Builder alert = new AlertDialog.Builder(alertLayout.getContext());

                alert.setView(alertLayout);
                alert.setCancelable(true);
                // Only the "Ok" button writes the date. Closing the dialog any other way keeps the
                // earlier date in both the field and DateSelected.
                alert.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Both strings come from the same picker values, so the shown date and the
                        // stored date match.
                        start_date.setText(getCurrentDateShow());
                        DateSelected = getCurrentDate();

                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = alert.create();
                dialog.show();

            }
        });
        //--------------------------------TimePicker-------------------------------------------------------

        service_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View alertLayout = getLayoutInflater().inflate(R.layout.custom_timepicker, null);
                timePicker1 = alertLayout.findViewById(R.id.timePicker1);
                calendar = Calendar.getInstance();
                AlertDialog.Builder alert = new AlertDialog.Builder(alertLayout.getContext());

                alert.setView(alertLayout);
                alert.setCancelable(true);
                alert.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // getCurrentHour gives 0 to 23, so the service time is in 24-hour form.
                        int hour = timePicker1.getCurrentHour();
                        int minute = timePicker1.getCurrentMinute();

                        showTime(hour, minute);
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = alert.create();
                dialog.show();
            }
        });
        //--------------------------------------------------------------------------------------------

        city.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Each change that leaves the text non-empty sends a new search, and each response
                // replaces the suggestions.
                if (!city.getText().toString().equals("")) {
                    SearchCity(city.getText().toString());
                }
            }
        });

        vendor_phone.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });
        vendor_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The lookup runs when focus leaves a non-empty phone field, not on every
                // keystroke. Filling the field from a contact does not move focus, so that alone
                // does not start a lookup.
                if (hasFocus == false) {
                    if(!vendor_phone.getText().toString().equals("")) {
                        VendorSearch(vendor_phone.getText().toString().trim());
                    }
                }
            }
        });

    }

    /**
     * Posts the vendor with the given day names. It reads every form field directly, so it expects
     * check() to have passed. An empty village, city or pincode falls back to the matching
     * Constants value. The request is asynchronous, and a non-cancelable progress dialog covers
     * the screen until a response or failure arrives.
     */
    private void VendorSave(ArrayList<String> day) {
        try {
            // Used when no city has been picked. A "0" in any part makes the request send the
            // Constants fallback for that part.
            String[] cityinfo = {"0", "0", "0"};
            if (selected_city != null && selected_city != "") {
                if (selected_city.contains("-")) {
                    // A picked id such as "12-101-35" gives city "12", country "101" and state
                    // "35", matching the indexes read in the request below.
                    cityinfo = selected_city.split("-");
                } else {
                    cityinfo = new String[]{"0", "0", "0"};
                }
            }


            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
            // Each day becomes an object with a single "day" key; for [Sat, Sun] the string sent
            // is [{"day":"Sat"},{"day":"Sun"}].
            JSONArray day_array = new JSONArray();
            for (int i = 0; i < day.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("day", day.get(i));
                day_array.put(object);
            }
            Log.i("Maidform", "days jsonarray = " + day_array.toString());
            // The phone code is sent with a leading "+", the number is trimmed, and the day array
            // is sent as a JSON string.
            Call<VendorDetail> call = RetrofitClient
                    .getInstance()
                    .getApi().VendorSave(vendor_name.getText().toString(), "+" + vendor_phonecode.getText().toString(),
                            vendor_phone.getText().toString().trim(), "1", Brand_ID,
                            quantity.getText().toString(),
                            price.getText().toString(),
                            DateSelected,
                            service_time.getText().toString(),
                            day_array.toString(),
                            alternate_number.getText().toString(),
                            village.getText().toString().equals("") ? Constants.address : village.getText().toString(),
                            cityinfo[0].equals("0")?Constants.city:cityinfo[0],
                            cityinfo[1].equals("0")?Constants.country:cityinfo[1],
                            cityinfo[2].equals("0")?Constants.state:cityinfo[2],
                            pincode.getText().toString().equals("")?Constants.zip:pincode.getText().toString(),
                            "something.jpg","something.jpg",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "");
            call.enqueue(new Callback<VendorDetail>() {
                @Override
                public void onResponse(Call<VendorDetail> call, Response<VendorDetail> response) {
                    Log.i("Maidform", "Register Response = " + response.body());
                    progressDialog.dismiss();
                    // A 403 only closes the dialog and shows nothing. A null body is routed to
                    // onFailure, so the user still sees the server message.
                    if (response.code() != 403) {
                        if (response.body() == null) { onFailure(call, new HttpException(response)); return; }
                        // A 401 opens the login screen but does not return, so the status check
                        // below still runs and shows its message box.
                        if (response.body().getCode().equals("401")) {
                            progressDialog.dismiss();
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                        }
                        if (response.body().getStatus().equals("success")) {
                            new MessageBox(MilkForm.this, "Success", response.body().getMessage(), "");
                        } else {
                            new MessageBox(MilkForm.this, "Oops", "Something went wrong", "", "", "");
                        }
                    }
                }

                @Override
                public void onFailure(Call<VendorDetail> call, Throwable t) {
                    progressDialog.dismiss();
                    // Also reached for a null body from onResponse, after that method has already
                    // dismissed the dialog.
                    new MessageBox(MilkForm.this, "Oops", "Server not Responding", "", "", "");
                    Log.i("Maidform", "Register onFailure");
                }
            });

        } catch (Exception e) {
            // Errors raised while building the request end here and are shown as a toast.
            Log.i("Maidform", "Register catch = " + e.getMessage());
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }
    // Fill in a known vendor's details from the phone number
    private void VendorSearch(String keyword) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        // keyword is the trimmed phone number; the server decides what counts as a match.
        Call<VendorSearch> call = RetrofitClient
                .getInstance()
                .getApi().search(keyword);
        call.enqueue(new Callback<VendorSearch>() {
            @Override
            public void onResponse(Call<VendorSearch> call, Response<VendorSearch> response) {
                // Every branch closes the progress dialog: a 403 here, a null body through
                // onFailure, and both status outcomes below.
                if (response.code() == 403) {
                    progressDialog.dismiss();
                } else if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                } else {
                    if (response.body().getCode().equals("401")) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                    if (response.body().getStatus().equals("success")) {
                        progressDialog.dismiss();
                        // Only the first entry of the first data list is used. A match fills name,
                        // phone, alternate number, village and pincode. No match clears alternate
                        // number, village and pincode but keeps the name and phone the user typed.
                        if (response.body().getData().get(0).size() != 0) {
                            vendor_name.setText(response.body().getData().get(0).get(0).getVendor_name());
                            // Writing vendor_phone from the result does not start another search,
                            // because the lookup is tied to focus loss, not to text changes.
                            vendor_phone.setText(response.body().getData().get(0).get(0).getVendor_phone());
                            alternate_number.setText(response.body().getData().get(0).get(0).getVendor_alternate_number());
                            village.setText(response.body().getData().get(0).get(0).getVendor_post());
                            pincode.setText(response.body().getData().get(0).get(0).getVendor_pincode());

                        }else{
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
                new MessageBox(MilkForm.this, "Oops", "Server not Responding", "", "", "");

            }
        });

    }

    /**
     * Turns the selection flags into day names and passes them to VendorSave, or shows a toast
     * when no day is chosen. The presets are tested first, in the order Daily, weekly, weekend,
     * and the first one that is set decides the list.
     */
    private void save() {

        ArrayList<String> list = new ArrayList<String>();
        // The day flags alone give the same set of days as each preset, because every preset click
        // also sets the matching day flags. A preset only fixes the order: weekend sends Sat then
        // Sun, while the per-day path gives Sun then Sat.
        if (Daily) {
            list.add("Sun");
            list.add("Mon");
            list.add("Tue");
            list.add("Wed");
            list.add("Thu");
            list.add("Fri");
            list.add("Sat");
        } else if (weekly) {
            list.add("Mon");
            list.add("Tue");
            list.add("Wed");
            list.add("Thu");
            list.add("Fri");
        } else if (weekend) {
            list.add("Sat");
            list.add("Sun");
        } else {
            if (sun) {
                list.add("Sun");
            }
            if (mon) {
                list.add("Mon");
            }
            if (tue) {
                list.add("Tue");
            }
            if (wed) {
                list.add("Wed");
            }
            if (thur) {
                list.add("Thu");
            }
            if (fri) {
                list.add("Fri");
            }
            if (sat) {
                list.add("Sat");
            }
        }
        if (list.size() == 0) {
            Toast.makeText(context, "Please select the days", Toast.LENGTH_SHORT).show();
        } else {
            VendorSave(list);
        }

    }

    /**
     * Wires the three preset buttons and the seven day buttons. A preset overwrites all ten flags
     * and the day backgrounds at once. A day button flips one flag and its own background, then
     * Days_logic recomputes the preset highlights. roundcorner marks a selected button and
     * roundcorner_light an unselected one.
     */
    private void Days_selected() {
        daily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                    weekly = false;
                    weekend = false;
                } else {
                    // Turning Daily off clears all ten flags and greys the seven days and the
                    // Daily button.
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
                    weekly = false;
                    weekend = false;
                }
            }
        });
        Weekend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Weekend selects only Sun and Sat and clears the other two presets.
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
                    mon = false;
                    tue = false;
                    wed = false;
                    thur = false;
                    fri = false;
                    sat = true;
                    Daily = false;
                    weekly = false;
                } else {
                    // Turning Weekend off greys only Sun, Sat and its own button, because the
                    // other days were set grey when it was turned on.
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
                    Daily = false;
                    weekly = false;
                }
            }
        });
        Weekly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Weekly selects Mon to Fri and clears Sun, Sat and the other two presets.
                if (weekly == false) {

                    Sun.setBackgroundResource(R.drawable.roundcorner_light);
                    Mon.setBackgroundResource(R.drawable.roundcorner);
                    Tue.setBackgroundResource(R.drawable.roundcorner);
                    Wed.setBackgroundResource(R.drawable.roundcorner);
                    Thr.setBackgroundResource(R.drawable.roundcorner);
                    Fri.setBackgroundResource(R.drawable.roundcorner);
                    Sat.setBackgroundResource(R.drawable.roundcorner_light);
                    Weekend.setBackgroundResource(R.drawable.roundcorner_light);
                    Weekly.setBackgroundResource(R.drawable.roundcorner);
                    daily.setBackgroundResource(R.drawable.roundcorner_light);
                    sun = false;
                    mon = true;
                    tue = true;
                    wed = true;
                    thur = true;
                    fri = true;
                    sat = false;
                    weekly = true;
                    Daily = false;
                    weekend = false;
                } else {
                    // Turning Weekly off greys Mon to Fri and its own button; Sun and Sat were set
                    // grey when it was turned on.
                    Mon.setBackgroundResource(R.drawable.roundcorner_light);
                    Tue.setBackgroundResource(R.drawable.roundcorner_light);
                    Wed.setBackgroundResource(R.drawable.roundcorner_light);
                    Thr.setBackgroundResource(R.drawable.roundcorner_light);
                    Fri.setBackgroundResource(R.drawable.roundcorner_light);
                    Weekly.setBackgroundResource(R.drawable.roundcorner_light);
                    weekly = false;
                    sun = false;
                    mon = false;
                    tue = false;
                    wed = false;
                    thur = false;
                    fri = false;
                    sat = false;
                    Daily = false;
                    weekend = false;
                }
            }
        });
        Sun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sun) {
                    Sun.setBackgroundResource(R.drawable.roundcorner_light);
                } else {
                    Sun.setBackgroundResource(R.drawable.roundcorner);
                }
                // XOR with true flips the flag. The background was set from the old value just
                // above, so selected turns grey and grey turns selected.
                sun ^= true;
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
                mon ^= true;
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
                tue ^= true;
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
                wed ^= true;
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
                thur ^= true;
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
                fri ^= true;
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
                sat ^= true;
                Days_logic();


            }
        });
    }

    /**
     * Recomputes the preset highlights after a single day is toggled. All seven on highlights
     * Daily, only Sun and Sat highlights Weekend, only Mon to Fri highlights Weekly, and any other
     * mix leaves all three grey. The three checks run in that order, and each else branch writes
     * all three preset flags again, so the preset flags end as the weekly check leaves them.
     * save() still gets the chosen days through the per-day flags.
     */
    private void Days_logic() {
        if (sun == true && mon == true && tue == true && wed == true && thur == true && fri == true && sat == true) {
            daily.setBackgroundResource(R.drawable.roundcorner);
            Weekend.setBackgroundResource(R.drawable.roundcorner_light);
            Weekly.setBackgroundResource(R.drawable.roundcorner_light);
            Daily = true;
            weekly = false;
            weekend = false;
        } else {
            daily.setBackgroundResource(R.drawable.roundcorner_light);
            Daily = false;
            weekly = false;
            weekend = false;
        }

        // With all seven days on, this else branch greys only Weekend and the weekly else branch
        // greys only Weekly, so the Daily highlight from the first check stays.
        if (sun == true && mon == false && tue == false && wed == false && thur == false && fri == false && sat == true) {
            Weekend.setBackgroundResource(R.drawable.roundcorner);
            daily.setBackgroundResource(R.drawable.roundcorner_light);
            Weekly.setBackgroundResource(R.drawable.roundcorner_light);
            weekend = true;
            weekly = false;
            Daily = false;

        } else {
            Weekend.setBackgroundResource(R.drawable.roundcorner_light);
            weekend = false;
            weekly = false;
            Daily = false;
        }


        if (sun == false && mon == true && tue == true && wed == true && thur == true && fri == true && sat == false) {
            Weekly.setBackgroundResource(R.drawable.roundcorner);
            daily.setBackgroundResource(R.drawable.roundcorner_light);
            Weekend.setBackgroundResource(R.drawable.roundcorner_light);
            weekly = true;
            Daily = false;
            weekend = false;

        } else {
            Weekly.setBackgroundResource(R.drawable.roundcorner_light);
            weekly = false;
            Daily = false;
            weekend = false;
        }

    }

    /**
     * Builds yyyy-MM-dd from the picker, padding month and day to two digits; month index 0 and
     * day 3 give <year>-01-03. picker must already be set by the date dialog.
     */
    public String getCurrentDate() {
        StringBuilder builder = new StringBuilder();
        builder.append((picker.getYear())).append("-");// month is 0 based
        if (picker.getMonth() + 1 >= 10) {
            builder.append((picker.getMonth() + 1)).append("-");
        } else {
            builder.append("0").append((picker.getMonth() + 1)).append("-");
        }
        if (picker.getDayOfMonth() >= 10) {
            builder.append(picker.getDayOfMonth());
        } else {
            builder.append("0" + picker.getDayOfMonth());
        }

        return builder.toString();
    }

    /**
     * Reads the same picker values as getCurrentDate but in dd-MM-yyyy order for display; day 12
     * of month index 10 gives 12-11-<year>.
     */
    public String getCurrentDateShow() {
        StringBuilder builder = new StringBuilder();

        if (picker.getDayOfMonth() >= 10) {
            builder.append(picker.getDayOfMonth()).append("-");
        } else {
            builder.append("0").append(picker.getDayOfMonth()).append("-");
        }
        if (picker.getMonth() + 1 >= 10) {
            builder.append((picker.getMonth() + 1)).append("-");
        } else {
            builder.append("0").append((picker.getMonth() + 1)).append("-");
        }
        builder.append(picker.getYear());


        return builder.toString();
    }


    /**
     * Does nothing until a country has been picked, because the search is scoped by that country's
     * ISO2 code. Each response replaces the adapter and both arrays, and selection reads from the
     * most recent arrays.
     */
    private void SearchCity(String keyword){
        if(!ISO2.equals("")) {
            Call<CityNameModel> call = RetrofitClient
                    .getInstance()
                    .getApi().searchCity(keyword, ISO2);
            call.enqueue(new Callback<CityNameModel>() {
                @Override
                public void onResponse(Call<CityNameModel> call, Response<CityNameModel> response) {

                    if (response.code() != 403) {
                        if (response.body() == null) { onFailure(call, new HttpException(response)); return; }
                        if (response.body().getCode().equals("401")) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                        }
                        if (response.body().getStatus().equals("success")) {
                            // Both arrays are sized from the first data list, so an empty result
                            // gives empty arrays and an empty dropdown.
                            citylist = new String[response.body().getData().get(0).size()];
                            cityidlist = new String[response.body().getData().get(0).size()];
                            for (int i = 0; i < response.body().getData().get(0).size(); i++) {
                                citylist[i] = response.body().getData().get(0).get(i).getText();
                                cityidlist[i] = response.body().getData().get(0).get(i).getId();

                            }

                            // Suggestions appear only once three characters are typed, though the
                            // search itself runs from the first character.
                            city.setThreshold(3);
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                                    android.R.layout.simple_spinner_dropdown_item, citylist);
                            city.setAdapter(adapter);
                            city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                                    Log.i("CustomCity", "setOnItemClickListener position = " + position);

                                    String sItem = (String) parent.getItemAtPosition(position);

                                    for (int i = 0; i < citylist.length; i++) {

                                        // Compared by reference. The adapter was built from
                                        // citylist, so the clicked item is the same String object
                                        // as its entry, and the id at that index is taken.
                                        if (citylist[i] == sItem) {
                                            selected_city = cityidlist[i];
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
                    // A failed city search only shows a toast, leaving the earlier suggestions and
                    // selected_city as they are.
                    Toast.makeText(context, "Server not Responding", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    /**
     * Pads hour and minute to two digits, so 9 and 5 give "09:05", then clears the required-field
     * error that check() may have set.
     */
    public void showTime(int hour, int min) {
        String Sel_hour = "";
        String Sel_min = "";
        if (hour < 10) {
            Sel_hour = "0" + hour;
        } else {
            Sel_hour = hour + "";
        }
        if (min < 10) {
            Sel_min = "0" + min;
        } else {
            Sel_min = min + "";
        }
        service_time.setText(Sel_hour + ":" + Sel_min);
        service_time.setError(null);
    }

    /**
     * Marks every empty required field, not just the first, so the user sees all missing ones at
     * once. It then repeats the same eight tests and calls save() only when all are filled.
     * Address fields are optional because VendorSave falls back to Constants values.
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
        // This tests the date view, not start_date, which onCreate fills with today.
        if (date.getText().toString().equals("")) {
            date.setError("This field is required");
        }
        if (service_time.getText().toString().equals("")) {
            service_time.setError("This field is required");
        }
        if (TextUtils.isEmpty(milk_brand.getText().toString())) {
            milk_brand.setError("This field is required");
        }
        if (TextUtils.isEmpty(quantity.getText().toString())) {
            quantity.setError("This field is required");
        }
        if (TextUtils.isEmpty(price.getText().toString())) {
            price.setError("This field is required");
        }

        // The empty branch is where the flow stops: when any field is empty, nothing happens
        // beyond the errors set above.
        if(vendor_phonecode.getText().toString().equals("") || vendor_phone.getText().toString().equals("") || vendor_name.getText().toString().equals("") || date.getText().toString().equals("") || service_time.getText().toString().equals("") || quantity.getText().toString().equals("") || price.getText().toString().equals("") || milk_brand.getText().toString().equals("")){

        }else {
            save();
        }
    }

    /**
     * Fetches the brand list once, at startup. On success it replaces brandlist with id and name
     * pairs from the first data list; until then the brand field ignores clicks. A 403 is dropped
     * without a message, a null body shows the server message, and a 401 opens login before the
     * status check.
     */
    private void LoadBrandDetails() {
        Call<brands> call = RetrofitClient
                .getInstance()
                .getApi().Brands();
        call.enqueue(new Callback<brands>() {
            @Override
            public void onResponse(Call<brands> call, Response<brands> response) {
                if (response.code() != 403) {
                    if (response.body() == null) { onFailure(call, new HttpException(response)); return; }
                    if (response.body().getCode().equals("401")) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                    if (response.body().getStatus().equals("success")) {

                        brandlist = new ArrayList<>();
                        for (int j = 0; j < response.body().getData().get(0).size(); j++) {
                            // The third BrandModel argument is always an empty string here.
                            brandlist.add(new BrandModel(response.body().getData().get(0).get(j).getId(), response.body().getData().get(0).get(j).getBrand_name(), ""));
                        }
                    } else {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<brands> call, Throwable t) {
                // A failure only shows a message. brandlist stays null, so the brand field keeps
                // ignoring clicks.
                new MessageBox(MilkForm.this, "Oops", "Server not Responding", "", "", "");
            }
        });
    }


    /**
     * Fills three parallel arrays indexed together: phonecode holds the bare code, phonecode_name
     * holds the label, and iso2 holds the country code used for city search. Only HTTP 200 is
     * accepted; any other status shows the server message box.
     */
    private void Countrycode() {
        Call<CountryCode> call = RetrofitClient
                .getInstance()
                .getApi().Countrycodes();
        call.enqueue(new Callback<CountryCode>() {
            @Override
            public void onResponse(Call<CountryCode> call, final Response<CountryCode> response) {
                if (response.code() == 200) {
                    // A 401 opens login, but the arrays are still filled from the same body.
                    if (response.body().getCode().equals("401")) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                    phonecode = new String[response.body().getData().get(0).size()];
                    phonecode_name = new String[response.body().getData().get(0).size()];
                    iso2 = new String[response.body().getData().get(0).size()];
                    for (int j = 0; j < response.body().getData().get(0).size(); j++) {
                        phonecode[j] = response.body().getData().get(0).get(j).getPhonecode();
                        // Label example: code "1" with name "Canada" gives "+1 Canada". The
                        // phone-code click matches the picked label against these strings.
                        phonecode_name[j] = "+" + response.body().getData().get(0).get(j).getPhonecode() + " " + response.body().getData().get(0).get(j).getName();
                        iso2[j] = response.body().getData().get(0).get(j).getIso2();
                    }
                } else {

                    // Any status other than 200, including 403, shows the server message and
                    // leaves the phone-code arrays null.
                    new MessageBox(MilkForm.this, "Oops", "Server not Responding", "", "", "");
                }
            }

            @Override
            public void onFailure(Call<CountryCode> call, Throwable t) {

                new MessageBox(MilkForm.this, "Oops", "Server not Responding", "", "", "");
            }
        });

    }

    private int load = 0;

    /**
     * Any menu item, including the up arrow, closes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        finish();
        return true;
    }

    /* Contact Number */
    @Override
    public void onGetContactClickedComplete(ContactPOJO contact) {
        // A null contact leaves both fields unchanged.
        if (contact!=null) {
            // Removes spaces and every "+91", so "+91 12345 67890" becomes "1234567890". Other
            // country prefixes stay in the number, and vendor_phonecode is not changed.
            String number = contact.mobileNumber.trim().replace(" ", "").replace("+91", "");
            String name = contact.name.trim();
            vendor_name.setText(name);
            vendor_phone.setText(number);
        }
    }
}
