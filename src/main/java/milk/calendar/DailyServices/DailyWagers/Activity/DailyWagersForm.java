/*
 * Collects the details of a daily wager (name, phone, schedule, pay and address) and posts them to
 * the server. onCreate binds the views, wires the pickers and dialogs, and starts three background
 * loads: wager types, country codes and, after the phone field loses focus, a vendor lookup. Each
 * load fills parallel arrays or form fields that the dropdown dialogs later read. The weekday
 * buttons and the Daily, Weekly and Weekend shortcuts share one set of boolean flags, which
 * Days_logic keeps consistent. Tapping save runs check, then save, then VendorSave, and the
 * activity finishes once the server reports success.
 */
package milk.calendar.DailyServices.DailyWagers.Activity;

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
import android.widget.RadioButton;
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
import milk.calendar.DailyServices.DailyWagers.Model.WagerTypes;
import milk.calendar.DailyServices.Milk.Activity.MilkServiceDetailByMonth;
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
 * Implements the contact-picked callback so a contact chosen from the device list can fill the
 * name and phone fields.
 */
public class DailyWagersForm extends AppCompatActivity implements CommonInterface.GetContactClicked<ContactPOJO> {

    TextView date, time;
    EditText salary, wager_type, vendor_phonecode, vendor_phone,
            vendor_name, start_date, service_time, alternate_number, street,
            village, pincode, work_hours;
    AutoCompleteTextView city;
    DatePicker picker;
    /**
     * Field copy of the calendar, set only when the time dialog opens; the date code in onCreate
     * uses a separate local variable of the same name.
     */
    public Calendar calendar;
    public TimePicker timePicker1;
    RadioButton hourly, day;
    Context context;
    /**
     * Id of the city picked from the suggestions, expected as three dash-separated parts; it stays
     * empty while the city box is only typed into.
     */
    String selected_city = "";
    /**
     * Parallel arrays filled by SearchCity: the display text and the id at the same index.
     */
    String[] cityidlist,citylist;
    ImageView back, get_contact_iv, uploadImage;
    /**
     * Wager type names, null until WagerTypeLoad succeeds; the wager dropdown reads them.
     */
    String[] Wager;
    /**
     * Wager type ids, parallel to Wager; the picked id is copied into id_wager.
     */
    String[] ID;
    /**
     * Parallel arrays from Countrycode(): the bare code, its "+code name" label for the dropdown,
     * and the ISO2 code at the same index.
     */
    String[] phonecode, phonecode_name,iso2;
    String ISO2 = "";
    /**
     * Id of the chosen wager type, sent with the save request; it stays empty if nothing was
     * picked.
     */
    String id_wager = "";
    /**
     * Set to "hourly" or "day" from the radio buttons just before saving.
     */
    String paybasis = "";
    LinearLayout add;
    TextView addmore, Sun, Mon, Tue, Wed, Thr, Fri, Sat, Weekend, Weekly, save, daily;
    /**
     * Daily, weekly and weekend are mode flags; sun to sat mark the individual days. The click
     * handlers and Days_logic keep them in step, and save() builds the day list from them.
     */
    boolean Daily, weekly, weekend, sun, mon, tue, wed, thur, fri, sat;
    /**
     * Holds this activity as the callback handed to GetContactList.
     */
    CommonInterface.GetContactClicked<ContactPOJO> contactClicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dswagers_activity_dailywagers_form);
        // The screen draws its own back arrow, so the action bar is hidden.
        getSupportActionBar().hide();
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
        day = findViewById(R.id.day);
        save = findViewById(R.id.save);
        addmore = findViewById(R.id.addmore);
        // The optional fields start collapsed; the addmore toggle shows them.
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
        hourly = findViewById(R.id.hourly);
        vendor_phonecode = findViewById(R.id.vendor_phonecode);
        work_hours = findViewById(R.id.work_hours);
        salary = findViewById(R.id.Salary);
        wager_type = findViewById(R.id.wager_type);
        daily = findViewById(R.id.daily);
        // Pre-filled with the default country code. ISO2 stays empty until a code is picked from
        // the list.
        vendor_phonecode.setText(Constants.countrycode);
        Weekend = findViewById(R.id.weekend);
        Weekly = findViewById(R.id.weekly);
        get_contact_iv = findViewById(R.id.get_contact_iv);
        // Kept in a field because inside the click listener below, "this" would be the listener
        // and not the activity.
        contactClicked = this;

        // Default start date: today as yyyy-MM-dd
        Calendar calendar = Calendar.getInstance();
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        // Calendar months start at zero, so January (0) becomes 1 and is padded to "01"; day 7
        // becomes "07".
        int month = calendar.get(Calendar.MONTH) + 1;
        String monthText = month < 10 ? "0" + month : String.valueOf(month);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        String dayText = dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
        start_date.setText(year + "-" + monthText + "-" + dayText);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        get_contact_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A picked contact comes back through onGetContactClickedComplete.
                new GetContactList(DailyWagersForm.this, contactClicked);
            }
        });

        vendor_phonecode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // phonecode stays null until Countrycode() succeeds, so before then a tap opens
                // nothing.
                if (phonecode != null) {
                    View alertLayout = getLayoutInflater().inflate(R.layout.dropdown_list, null);
                    ListView listView = alertLayout.findViewById(R.id.cust_l);
                    EditText editText = alertLayout.findViewById(R.id.txtsearch);
                    // The adapter shows the labels built as "+code name", and the search box
                    // filters them as the user types.
                    final ArrayAdapter Adapter = new ArrayAdapter(context, R.layout.support_simple_spinner_dropdown_item, phonecode_name);
                    listView.setAdapter(Adapter);
                    editText.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                            Adapter.getFilter().filter(s);
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(alertLayout.getContext());
                    builder.setView(alertLayout);
                    builder.setCancelable(true);
                    final android.app.AlertDialog dialog = builder.create();
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                            for (int i = 0; i < phonecode.length; i++) {
                                // Matches by display text rather than by position, because the
                                // adapter filter reorders and shrinks the list. The position of a
                                // filtered row does not index the unfiltered phonecode arrays.
                                // phonecode, phonecode_name and iso2 are parallel arrays filled
                                // together in Countrycode().
                                if (Adapter.getItem(position).equals(phonecode_name[i])) {
                                    vendor_phonecode.setText(phonecode[i]);
                                    ISO2 = iso2[i];
                                }
                            }
                            // Clears any "required" error that check() left on the field.
                            vendor_phonecode.setError(null);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
        // These loads run in the background, so the dropdowns work only after their responses
        // arrive; the day buttons are wired at once.
        WagerTypeLoad();
        Days_selected();
        Countrycode();

        wager_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until the wager types have loaded, a tap does nothing.
                if (Wager == null) {
                    return;
                }
                View alertLayout = getLayoutInflater().inflate(R.layout.dropdown_list, null);
                ListView listView = alertLayout.findViewById(R.id.cust_l);
                EditText editText = alertLayout.findViewById(R.id.txtsearch);
                final ArrayAdapter Adapter = new ArrayAdapter(context, R.layout.support_simple_spinner_dropdown_item, Wager);
                listView.setAdapter(Adapter);
                editText.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        Adapter.getFilter().filter(s);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(alertLayout.getContext());
                builder.setView(alertLayout);
                builder.setCancelable(true);
                final android.app.AlertDialog dialog = builder.create();
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                        // Looks up the field again by id; it is the same view as wager_type.
                        EditText wager = findViewById(R.id.wager_type);
                        // The search box filters the adapter, so the picked name is matched in
                        // Wager to find its index in the parallel ID array.
                        for (int i = 0; i < Wager.length; i++) {
                            if (Adapter.getItem(position).equals(Wager[i])) {
                                wager.setText(Wager[i]);
                                // Keeps the display name and id together so that the request sends
                                // the id of the name shown.
                                id_wager = ID[i];
                                break;
                            }
                        }
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                dialog.show();
            }
        });

        uploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the monthly milk detail screen; nothing is uploaded here.
                Intent intent = new Intent(context, MilkServiceDetailByMonth.class);
                startActivity(intent);
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // check() validates first and calls save() only when every required field has a
                // value.
                check();
            }
        });

        addmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label text itself holds the toggle state, so changing either string breaks
                // the toggle.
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
            public void onClick(View v) {
                View Custom_dialog = getLayoutInflater().inflate(R.layout.custom_datepicker, null);
                // A new picker is stored in the field each time the dialog opens, because
                // getCurrentDate reads from that field.
                picker = Custom_dialog.findViewById(R.id.datePicker);
                AlertDialog.Builder db = new AlertDialog.Builder(Custom_dialog.getContext());
                db.setView(Custom_dialog);
                db.setCancelable(true);
                // The confirm action is the dialog's negative button; closing by tapping outside
                // keeps the old date.
                db.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Writes the picked date as yyyy-MM-dd, the same format as the default set
                        // above.
                        start_date.setText(getCurrentDate());
                        dialog.dismiss();
                    }
                });

                final AlertDialog alert = db.create();
                alert.show();
            }
        });

        service_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View Custom_dialog = getLayoutInflater().inflate(R.layout.custom_timepicker, null);
                timePicker1 = Custom_dialog.findViewById(R.id.timePicker1);
                // Resets the calendar field to the current moment each time the time dialog opens.
                DailyWagersForm.this.calendar = Calendar.getInstance();
                AlertDialog.Builder db = new AlertDialog.Builder(Custom_dialog.getContext());
                db.setView(Custom_dialog);
                db.setCancelable(true);
                db.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // TimePicker reports hours from 0 to 23, and showTime keeps that 24-hour
                        // value.
                        int hour = timePicker1.getCurrentHour();
                        int min = timePicker1.getCurrentMinute();
                        showTime(hour, min);
                        dialog.dismiss();
                    }
                });

                final AlertDialog alert = db.create();
                alert.show();
            }
        });
        city.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every non-empty edit fires a new city search, so each keystroke sends a request
                // and replaces the suggestion list.
                if (!city.getText().toString().equals("")) {
                    SearchCity(city.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        vendor_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The vendor lookup runs only when the phone field loses focus with text in it,
                // and it may overwrite the name and address fields.
                if (!hasFocus) {
                    if (!vendor_phone.getText().toString().equals("")) {
                        VendorSearch(vendor_phone.getText().toString());
                    }
                }
            }
        });
    }

    /**
     * Sends the form to the VendorSave endpoint. days_selects comes from save() and is turned into
     * a JSON array such as [{"day":"Mon"},{"day":"Tue"}]. A success status finishes the activity;
     * any other reply shows a toast and keeps the form.
     */
    private void VendorSave(final ArrayList<String> days_selects) {
        try {

            // If neither radio button is checked, the pay basis falls to "day".
            if (hourly.isChecked()) {
                paybasis = "hourly";
            } else {
                paybasis = "day";
            }

            // "0" marks a missing part, and each one is replaced by the matching default from
            // Constants in the request.
            String[] data = {"0", "0", "0"};
            // A selected id such as "12-3-7" splits into city "12", country "3" and state "7",
            // which fill data[0], data[1] and data[2] in the request.
            if (selected_city != null && selected_city != "" && selected_city.contains("-")) {
                data = selected_city.split("-");
            }


            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
            // Builds one object per day, in the order save() added them.
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < days_selects.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("day", days_selects.get(i));
                jsonArray.put(jsonObject);
            }
            Log.i("Maidform", "days jsonarray = " + jsonArray.toString());

            // The arguments are positional, so their order must match the VendorSave declaration
            // in the API interface; an empty pincode sends Constants.zip.
            RetrofitClient.getInstance()
                    .getApi()
                    .VendorSave(vendor_name.getText().toString(), vendor_phonecode.getText().toString(), vendor_phone.getText().toString(),
                            "4", "", "", "",
                            start_date.getText().toString(), service_time.getText().toString(), jsonArray.toString(), alternate_number.getText().toString(),
                            village.getText().toString(), data[0].equals("0") ? Constants.city : data[0], data[1].equals("0") ? Constants.country : data[1], data[2].equals("0") ? Constants.state : data[2],
                            pincode.getText().toString().equals("") ? Constants.zip : pincode.getText().toString(),
                            "something.jpg", "something.jpg",
                            "", "", work_hours.getText().toString(), "", paybasis, id_wager, salary.getText().toString()).enqueue(new Callback<VendorDetail>() {
                @Override
                public void onResponse(Call<VendorDetail> call, Response<VendorDetail> response) {
                    Log.i("Maidform", "Register Response = " + response.body());
                    progressDialog.dismiss();
                    // A 403 reply gets no branch here, so the form stays open and shows nothing.
                    if (response.code() != 403) {
                        if (response.body() == null) {
                            // A missing body is handled like a network failure, so the user sees
                            // the same "Server not Responding" toast.
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        // A "401" code opens the login screen, and the status check below still
                        // runs afterwards.
                        if (response.body().getCode().equals("401")) {
                            progressDialog.dismiss();
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                        }
                        // Only the "success" status closes the form; the server's message is shown
                        // as the toast.
                        if (response.body().getStatus().equals("success")) {
                            Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            DailyWagersForm.this.finish();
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
            // Catches exceptions thrown while building the request, such as a JSON error or a city
            // id with fewer than three parts; the text is shown as a toast.
            Log.i("Maidform", "Register catch = " + e.getMessage());
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up an existing vendor by phone number. On success it fills the form from the first
     * record of the first data list. If that list is empty it clears the alternate number, village
     * and pincode, and leaves the name and phone as typed.
     */
    private void VendorSearch(String phone) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        RetrofitClient.getInstance()
                .getApi()
                .search(phone).enqueue(new Callback<VendorSearch>() {
            @Override
            public void onResponse(Call<VendorSearch> call, Response<VendorSearch> response) {
                // On a 403 the dialog is closed with no message; every other status continues
                // below.
                if (response.code() != 403) {
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    // Opens login on "401", but the status check below still decides whether the
                    // form is filled.
                    if (response.body().getCode().equals("401")) {

                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                    if (response.body().getStatus().equals("success")) {
                        progressDialog.dismiss();
                        // Reads only index 0 of index 0; any further matches are ignored.
                        if (response.body().getData().get(0).size() != 0) {
                            vendor_name.setText(response.body().getData().get(0).get(0).getVendor_name());
                            vendor_phone.setText(response.body().getData().get(0).get(0).getVendor_phone());
                            alternate_number.setText(response.body().getData().get(0).get(0).getVendor_alternate_number());
                            village.setText(response.body().getData().get(0).get(0).getVendor_post());
                            pincode.setText(response.body().getData().get(0).get(0).getVendor_pincode());

                        } else {

                            // No match was found, so old address details from an earlier lookup
                            // are cleared.
                            alternate_number.setText("");
                            village.setText("");
                            pincode.setText("");
                        }


                    } else {
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.dismiss();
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
     * Turns the flags into the day list sent to the server. A mode flag takes precedence: Daily
     * gives Sun through Sat, weekly gives Mon through Fri, weekend gives Sat then Sun. Otherwise
     * each set day flag adds its day in week order.
     */
    private void save() {
        ArrayList<String> days_selects = new ArrayList<String>();
        // The mode flags are checked first, so a stale single-day flag cannot add extra days while
        // a mode is on.
        if (Daily) {
            days_selects.add("Sun");
            days_selects.add("Mon");
            days_selects.add("Tue");
            days_selects.add("Wed");
            days_selects.add("Thu");
            days_selects.add("Fri");
            days_selects.add("Sat");

        } else if (weekly) {
            days_selects.add("Mon");
            days_selects.add("Tue");
            days_selects.add("Wed");
            days_selects.add("Thu");
            days_selects.add("Fri");

        } else if (weekend) {
            days_selects.add("Sat");
            days_selects.add("Sun");
        } else {
            // Custom picks, for example Sun, Wed and Fri, give the list ["Sun","Wed","Fri"].
            if (sun) {
                days_selects.add("Sun");
            }
            if (mon) {
                days_selects.add("Mon");
            }

            if (tue) {
                days_selects.add("Tue");
            }
            if (wed) {
                days_selects.add("Wed");
            }
            if (thur) {
                days_selects.add("Thu");
            }
            if (fri) {
                days_selects.add("Fri");
            }
            if (sat) {
                days_selects.add("Sat");
            }
        }
        // Every handler that turns a mode on also sets its day flags, so this test on the seven
        // day flags rejects exactly the case where no day is chosen.
        if (!sun && !mon && !tue && !wed && !thur && !fri && !sat) {
            Toast.makeText(context, "Please select the days", Toast.LENGTH_SHORT).show();
        } else {
            VendorSave(days_selects);
        }
    }

    /**
     * Wires the three shortcut buttons and the seven day buttons. A shortcut switches its own set
     * of days on and the other shortcuts off, or, when it is already on, clears every day. A
     * single-day tap flips that day and then calls Days_logic to recompute which shortcut, if any,
     * now matches.
     */
    private void Days_selected() {
        daily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning Daily on selects all seven days and switches off the other two
                // shortcuts.
                if (!Daily) {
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

                    // All seven day flags are set so that Days_logic and the guard in save() see
                    // the same state that the backgrounds show.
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
                    Sun.setBackgroundResource(R.drawable.roundcorner_light);
                    Mon.setBackgroundResource(R.drawable.roundcorner_light);
                    Tue.setBackgroundResource(R.drawable.roundcorner_light);
                    Wed.setBackgroundResource(R.drawable.roundcorner_light);
                    Thr.setBackgroundResource(R.drawable.roundcorner_light);
                    Fri.setBackgroundResource(R.drawable.roundcorner_light);
                    Sat.setBackgroundResource(R.drawable.roundcorner_light);
                    daily.setBackgroundResource(R.drawable.roundcorner_light);

                    // Turning Daily off clears every day, not only the shortcut.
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

        // Weekend selects only Sun and Sat and clears the weekday flags.
        Weekend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: from Daily, tapping Weekend leaves only Sun and Sat highlighted, with
                // weekend true and Daily false.
                if (!weekend) {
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
                    Daily = false;
                    weekly = false;

                } else {
                    // Only Sun, Sat and the Weekend button are repainted, because while Weekend is
                    // on the other day buttons are already light.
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

        // Weekly selects Mon through Fri and clears Sun and Sat.
        Weekly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Daily and Weekend buttons are set light here, so only one shortcut is
                // highlighted at a time.
                if (!weekly) {
                    Mon.setBackgroundResource(R.drawable.roundcorner);
                    Tue.setBackgroundResource(R.drawable.roundcorner);
                    Wed.setBackgroundResource(R.drawable.roundcorner);
                    Thr.setBackgroundResource(R.drawable.roundcorner);
                    Fri.setBackgroundResource(R.drawable.roundcorner);
                    Sun.setBackgroundResource(R.drawable.roundcorner_light);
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

                    sun = false;
                    sat = false;
                    Daily = false;
                    weekend = false;

                } else {
                    // Turning Weekly off clears all day flags and repaints the five weekday
                    // buttons and the Weekly button.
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

                    sun = false;
                    sat = false;
                    Daily = false;
                    weekend = false;
                }
            }
        });


        // Each day button flips its own flag and background, then hands over to Days_logic.
        Sun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sun) Sun.setBackgroundResource(R.drawable.roundcorner_light);
                else Sun.setBackgroundResource(R.drawable.roundcorner);
                // The flag must flip before Days_logic runs, because Days_logic reads it.
                sun = !sun;
                Days_logic();
            }
        });

        Mon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mon) Mon.setBackgroundResource(R.drawable.roundcorner_light);
                else Mon.setBackgroundResource(R.drawable.roundcorner);
                mon = !mon;
                Days_logic();
            }
        });

        Tue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tue) Tue.setBackgroundResource(R.drawable.roundcorner_light);
                else Tue.setBackgroundResource(R.drawable.roundcorner);
                tue = !tue;
                Days_logic();
            }
        });

        Wed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wed) Wed.setBackgroundResource(R.drawable.roundcorner_light);
                else Wed.setBackgroundResource(R.drawable.roundcorner);
                wed = !wed;
                Days_logic();
            }
        });

        Thr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thur) Thr.setBackgroundResource(R.drawable.roundcorner_light);
                else Thr.setBackgroundResource(R.drawable.roundcorner);
                thur = !thur;
                Days_logic();
            }
        });

        Fri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fri) Fri.setBackgroundResource(R.drawable.roundcorner_light);
                else Fri.setBackgroundResource(R.drawable.roundcorner);
                fri = !fri;
                Days_logic();
            }
        });

        Sat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sat) Sat.setBackgroundResource(R.drawable.roundcorner_light);
                else Sat.setBackgroundResource(R.drawable.roundcorner);
                sat = !sat;
                Days_logic();
            }
        });

    }

    /**
     * Derives the three shortcut flags and backgrounds from the seven day flags. The three checks
     * run in sequence, and each sets or clears its own shortcut. Example: with Weekend on (Sun and
     * Sat), tapping Mon gives Sun, Mon and Sat; no pattern matches, so all three shortcuts go
     * light and false.
     */
    private void Days_logic() {
        // All seven days match the Daily pattern. Example: with Daily on, tapping Sat leaves six
        // days, so this fails and Daily becomes false.
        if (sun && mon && tue && wed && thur && fri && sat) {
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
        // This block runs even when the all-days block above matched, so its else branch clears
        // only its own flag.
        if (sun && !mon && !tue && !wed && !thur && !fri && sat) {
            Weekend.setBackgroundResource(R.drawable.roundcorner);
            daily.setBackgroundResource(R.drawable.roundcorner_light);
            Weekly.setBackgroundResource(R.drawable.roundcorner_light);
            weekend = true;
            weekly = false;
            Daily = false;

        } else {
            Weekend.setBackgroundResource(R.drawable.roundcorner_light);
            weekend = false;
        }
        // Mon to Fri without the weekend days is the Weekly pattern; any other mix leaves weekly
        // false.
        if (!sun && mon && tue && wed && thur && fri && !sat) {
            Weekly.setBackgroundResource(R.drawable.roundcorner);
            daily.setBackgroundResource(R.drawable.roundcorner_light);
            Weekend.setBackgroundResource(R.drawable.roundcorner_light);
            weekly = true;
            Daily = false;
            weekend = false;
        } else {
            Weekly.setBackgroundResource(R.drawable.roundcorner_light);
            weekly = false;
        }
    }

    /**
     * Formats the picker date as yyyy-MM-dd. The picker month starts at zero, so index 2 becomes
     * "03", and a day of 7 becomes "07". It must only be called after the start date dialog has
     * set picker.
     */
    public String getCurrentDate() {
        return new StringBuilder()
                .append(picker.getYear() + "-")
                .append(picker.getMonth() + 1 >= 10 ? "" : "0").append(picker.getMonth() + 1 + "-")
                .append(picker.getDayOfMonth() >= 10 ? picker.getDayOfMonth() : "0" + picker.getDayOfMonth()).toString();
    }


    /**
     * Asks the server for cities matching the typed text, always with country "IN". The response
     * rebuilds citylist and cityidlist and sets a new adapter, and a picked suggestion stores its
     * id in selected_city. A failed request leaves the old suggestions in place.
     */
    private void SearchCity(String cityName) {
        // A 403 reply falls through with no message and no change to the suggestions.
        RetrofitClient.getInstance().getApi().searchCity(cityName, "IN").enqueue(new Callback<CityNameModel>() {
            @Override
            public void onResponse(Call<CityNameModel> call, Response<CityNameModel> response) {
                if (response.code() != 403) {
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    if (response.body().getCode().equals("401")) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                    if (response.body().getStatus().equals("success")) {
                        // Both arrays come from the same loop, so index i of each describes the
                        // same city.
                        citylist = new String[response.body().getData().get(0).size()];
                        cityidlist = new String[response.body().getData().get(0).size()];
                        for (int i = 0; i < response.body().getData().get(0).size(); i++) {
                            citylist[i] = response.body().getData().get(0).get(i).getText();
                            cityidlist[i] = response.body().getData().get(0).get(i).getId();
                        }

                        // Suggestions drop down only after at least three characters are typed.
                        city.setThreshold(3);
                        ArrayAdapter<String> adapter = new ArrayAdapter(context,
                                android.R.layout.simple_spinner_dropdown_item,
                                citylist);
                        city.setAdapter(adapter);

                        // Finds the picked text in citylist and copies the id at the same index
                        // into selected_city.
                        city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                Log.i("CustomCity", "setOnItemClickListener position = " + i);
                                String s = (String) adapterView.getItemAtPosition(i);
                                for (int k = 0; k < citylist.length; k++) {
                                    if (citylist[k] == s) {
                                        // Assigning the selected city id
                                        selected_city = cityidlist[k];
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

    /**
     * Writes the time as zero-padded HH:mm in 24-hour form. For example 9 and 5 give "09:05", and
     * 14 and 30 give "14:30".
     */
    public void showTime(int hour, int min) {
        String HOUR;
        if (hour < 12) {

            if (hour < 10) {
                HOUR = "0" + hour;
            } else {
                HOUR = String.valueOf(hour);
            }
        } else {

            if (hour < 10) {
                HOUR = "0" + hour;
            } else {
                HOUR = String.valueOf(hour);
            }
        }

        // Minutes below 10 get a leading zero, so 5 becomes "05".
        String MIN = "";
        if (min < 10) {
            MIN = "0" + min;
        } else {
            MIN = String.valueOf(min);
        }
        service_time.setText(HOUR + ":" + MIN);
    }

    /**
     * Every empty required field gets an error mark in one pass, so the user sees all the problems
     * at once. The save step runs only when all of the listed fields are non-empty.
     */
    private void check() {
        // TextUtils.isEmpty and equals("") give the same result here, because getText().toString()
        // never returns null.
        if (TextUtils.isEmpty(work_hours.getText().toString())) {
            work_hours.setError("This field is required");
        }
        if (TextUtils.isEmpty(wager_type.getText().toString())) {
            wager_type.setError("This field is required");
        }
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
        // This also requires the date label to be non-empty.
        if (!vendor_phonecode.getText().toString().equals("") && !vendor_phone.getText().toString().equals("") && !vendor_name.getText().toString().equals("") && !date.getText().toString().equals("") &&
                !service_time.getText().toString().equals("") && !start_date.getText().toString().equals("") && !work_hours.getText().toString().equals("") && !wager_type.getText().toString().equals("") &&
                !salary.getText().toString().equals("")) {
            save();
        }
    }

    /**
     * Loads the wager types into the parallel Wager and ID arrays that the wager dropdown reads.
     * The arrays stay null if the load fails, so that dropdown never opens.
     */
    private void WagerTypeLoad() {
        RetrofitClient.getInstance().getApi().WagerTypes().enqueue(new Callback<WagerTypes>() {
            @Override
            public void onResponse(Call<WagerTypes> call, Response<WagerTypes> response) {
                if (response.code() != 403) {
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }

                    if (response.body().getCode().equals("401")) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }

                    if (response.body().getStatus().equals("success")) {
                        // Both arrays have the length of the first data list, so an empty list
                        // leaves them empty but not null.
                        Wager = new String[response.body().getData().get(0).size()];
                        ID = new String[response.body().getData().get(0).size()];
                        for (int i = 0; i < response.body().getData().get(0).size(); i++) {
                            Wager[i] = response.body().getData().get(0).get(i).getType();
                            ID[i] = response.body().getData().get(0).get(i).getId();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<WagerTypes> call, Throwable t) {
                Toast.makeText(context, "Server not Responding", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Any options item, including the home arrow, closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }

    /**
     * Loads the country dialing codes into phonecode, phonecode_name and iso2. Anything but HTTP
     * 200, or a network failure, shows a "Server not Responding" message box, and the arrays stay
     * null.
     */
    private void Countrycode() {
        RetrofitClient.getInstance()
                .getApi()
                .Countrycodes().enqueue(new Callback<CountryCode>() {
            @Override
            public void onResponse(Call<CountryCode> call, Response<CountryCode> response) {
                // Only 200 is accepted here, unlike the other loads, which reject only 403 and
                // null bodies.
                if (response.code() == 200) {

                    if (response.body().getCode().equals("401")) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }

                    // All three arrays take the same size, so an index found in phonecode_name is
                    // valid in phonecode and iso2.
                    phonecode = new String[response.body().getData().get(0).size()];
                    phonecode_name = new String[response.body().getData().get(0).size()];
                    iso2=new String[response.body().getData().get(0).size()];

                    for (int i = 0; i < response.body().getData().get(0).size(); i++) {
                        phonecode[i] = response.body().getData().get(0).get(i).getPhonecode();
                        // Label shown in the dropdown: code 91 with name "India" becomes "+91
                        // India".
                        phonecode_name[i] = "+" + response.body().getData().get(0).get(i).getPhonecode() + " " + response.body().getData().get(0).get(i).getName();
                        iso2[i]=response.body().getData().get(0).get(i).getIso2();
                    }
                } else {
                    new MessageBox(DailyWagersForm.this, "Oops", "Server not Responding",
                            "", "", "");
                }
            }

            @Override
            public void onFailure(Call<CountryCode> call, Throwable t) {

                new MessageBox(DailyWagersForm.this, "Oops", "Server not Responding",
                        "", "", "");
            }
        });
    }

    /**
     * Receives the contact picked from the device list and fills the name and phone fields; a null
     * contact changes nothing.
     */
    @Override
    public void onGetContactClickedComplete(ContactPOJO contactPOJO) {
        if(contactPOJO != null){
            // Removes the spaces and the "+91" prefix, so "+91 12345 67890" becomes "1234567890";
            // the country code field is left unchanged.
            String mobileNumber = contactPOJO.mobileNumber.trim().replace(" ", "").replace("+91", "");
            String name = contactPOJO.name.trim();

            vendor_name.setText(name);
            vendor_phone.setText(mobileNumber);
        }
    }
}
