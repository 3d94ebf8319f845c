/*
 * Runs a form screen that collects a person's contact details, working hours, salary, department
 * and weekly service days, and posts them through RetrofitClient's VendorSave call. onCreate binds
 * the views, fills the service date with today and wires the pickers. It also starts two
 * background loads, Countrycode and department, whose arrays feed the country code and department
 * dialogs once they arrive. Picking a country sets ISO2, which lets typing in the city box run
 * SearchCity, and picking a city sets selected_city, which VendorSave splits into location parts.
 * Day toggles share boolean flags kept consistent by Days_selected and Days_logic; save turns them
 * into a day list after check passes, and leaving a filled phone box runs VendorSearch to prefill
 * known details.
 */
package milk.calendar.DailyServices.Employee.Activity;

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
import milk.calendar.DailyServices.Employee.Model.Department;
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
 * The activity is also its own GetContactClicked receiver, so a contact chosen through
 * GetContactList arrives in onGetContactClickedComplete below.
 */
public class EmployeeForm extends AppCompatActivity  implements CommonInterface.GetContactClicked<ContactPOJO> {
    /**
     * Shared by the three time dialogs; each dialog's Ok handler reads this field back, and it
     * holds the picker of whichever dialog was opened last.
     */
    public TimePicker timePicker1;
    public Calendar calendar;
    Context context;
    LinearLayout add;
    EditText vendor_name, vendor_phone, service_time,alternate_number,street,village,pincode;
    AutoCompleteTextView city;
    TextView date, time,save,daily,addmore;
    EditText work_hours,in_time,out_time,department_id,salary;
    DatePicker picker;
    EditText ServiceDate;
    ImageView uploadImage,back;
    /**
     * Holds the id string of the city tapped in the suggestions; VendorSave splits it on '-' into
     * three parts, and while it is empty all three parts fall back to Constants values.
     */
    String selected_city="";
    EditText vendor_phonecode;
    /**
     * phonecode, phonecode_name and iso2 are filled together by Countrycode and stay null until
     * its reply is parsed; the same index refers to the same country in all three.
     */
    String phonecode[];
    TextView Sun,Mon,Tue,Wed,Thr,Fri,Sat;
    /**
     * Rebuilt together by each successful SearchCity reply and index-aligned: citylist holds the
     * display text and cityidlist the id for the same entry.
     */
    String citylist[],cityidlist[];
    TextView Weekend,Weekly;
    /**
     * Day selection state: one flag per weekday plus three preset flags (Daily, weekly, weekend).
     * Whenever a preset is true its weekdays are true as well, which save relies on when it checks
     * only the weekday flags.
     */
    boolean sun,mon,tue,wed,thur,fri,sat,weekend,weekly,Daily;
    String phonecode_name[];
    String iso2[],ISO2="";
    /**
     * Department names and their ids, index-aligned, both filled by department(); department stays
     * null until that call succeeds, which the department dialog checks before opening.
     */
    String department[],Id[];
    /**
     * Id of the department picked in the dialog; this id is what VendorSave sends, while the
     * department_id box only shows the name.
     */
    String departmentid="";
    ImageView get_contact_iv;
    /**
     * Set in onCreate to this activity and handed to GetContactList as the receiver for a picked
     * contact.
     */
    CommonInterface.GetContactClicked<ContactPOJO> contactClicked;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dsemp_activity_employee_form);
        // The built-in action bar is hidden; the layout's back image, wired below, finishes the
        // activity instead.
        getSupportActionBar().hide();
        context = this;

        Sun=findViewById(R.id.Sun);
        Mon=findViewById(R.id.Mon);
        Tue=findViewById(R.id.Tue);
        Wed=findViewById(R.id.Wed);
        Thr=findViewById(R.id.Thur);
        Fri=findViewById(R.id.Fri);
        Sat=findViewById(R.id.Sat);

        add=findViewById(R.id.add);
        daily=findViewById(R.id.daily);
        back=findViewById(R.id.back);

        ServiceDate=findViewById(R.id.ServiceDate);
        save=findViewById(R.id.save);
        addmore=findViewById(R.id.addmore);
        // The extra details section starts hidden; the addmore button shows and hides it.
        add.setVisibility(View.GONE);
        vendor_name = findViewById(R.id.vendor_name);
        vendor_phone = findViewById(R.id.vendor_phone);
        service_time = findViewById(R.id.service_time);
        alternate_number = findViewById(R.id.alternate_number);
        street = findViewById(R.id.street);
        village = findViewById(R.id.village);
        city = findViewById(R.id.city);
        pincode = findViewById(R.id.pincode);
        date = findViewById(R.id.date);
        time = findViewById(R.id.time);
        uploadImage=findViewById(R.id.uploadImage);
        in_time=findViewById(R.id.in_time);
        work_hours=findViewById(R.id.work_hours);
        out_time=findViewById(R.id.out_time);
        department_id=findViewById(R.id.department_id);
        salary=findViewById(R.id.Salary);
        vendor_phonecode=findViewById(R.id.vendor_phonecode);
        get_contact_iv=findViewById(R.id.get_contact_iv);
        contactClicked=EmployeeForm.this;
        // Seeds ServiceDate with today as year-month-day; Calendar.MONTH is zero-based so one is
        // added, and month and day are padded to two digits, e.g. month index 2 and day 7 give
        // -03-07.
        Calendar c = Calendar.getInstance();
        String mYear = String.valueOf(c.get(Calendar.YEAR));
        String mMonth = String.valueOf(c.get(Calendar.MONTH)+1<10 ? "0"+(c.get(Calendar.MONTH)+1) : (c
                .get(Calendar.MONTH)+1));
        String mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH)<10 ? "0"+c.get(Calendar.DAY_OF_MONTH) : c
                .get(Calendar.DAY_OF_MONTH));
        ServiceDate.setText(mYear+"-"+mMonth+"-"+mDay);

        get_contact_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this activity as the GetContactClicked receiver; a chosen contact fills
                // the name and phone boxes through onGetContactClickedComplete.
                new GetContactList(EmployeeForm.this,contactClicked);

            }
        });

        // The country code starts from Constants.countrycode. ISO2 stays empty until a country is
        // picked from the list.
        vendor_phonecode.setText(Constants.countrycode);
        Weekend=findViewById(R.id.weekend);
        Weekly=findViewById(R.id.weekly);
        // Days_selected only registers click listeners, so it must run after Weekend and Weekly
        // are bound on the two lines above, otherwise those setOnClickListener calls would hit
        // null views.
        Days_selected();
        // Starts the country list load; the country code dialog below ignores taps until this
        // reply fills phonecode.
        Countrycode(); 
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens a searchable list of countries; a pick writes the numeric code into this box and
        // the country's iso2 into ISO2.
        vendor_phonecode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // phonecode is null until Countrycode's reply has been parsed, so taps before that
                // do nothing.
                if (phonecode != null){
                    View promptsView = getLayoutInflater().inflate(
                            R.layout.dropdown_list, null);

                    ListView lv = promptsView
                            .findViewById(R.id.cust_l);
                    EditText editText=promptsView.findViewById(R.id.txtsearch);
                    // Lists the '+code name' labels built by Countrycode; typing in the search box
                    // narrows the list through the adapter's filter.
                    final ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(context,
                            R.layout.support_simple_spinner_dropdown_item, phonecode_name);
                    lv.setAdapter(adapter1);
                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            adapter1.getFilter().filter(charSequence);
                        }
                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });
                    final AlertDialog.Builder altDialog = new AlertDialog.Builder(promptsView.getContext());
                    final AlertDialog.Builder alertDialog = altDialog.setView(promptsView);
                    alertDialog.setCancelable(true);

                    // The dialog is created before the item listener is set so that the listener
                    // can capture alert1 and dismiss it right after a pick.
                    AlertDialog alert1 = alertDialog.create();
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Adapter positions count rows of the filtered list, so the tapped
                            // label is matched back by text against phonecode_name to find the
                            // index shared by phonecode and iso2.
                            for (int i=0;i<phonecode.length;i++){
                                // The loop has no break, so if two labels were equal the last
                                // matching index would decide both the code and ISO2.
                                if (adapter1.getItem(position).equals(phonecode_name[i])){
                                    vendor_phonecode.setText(phonecode[i]);
                                    // ISO2 starts empty and is set only here, so city search stays
                                    // idle until a country is picked from this list.
                                    ISO2=iso2[i];
                                }
                            }
                            // Clears any 'This field is required' error that check left on the box
                            // once a code has been chosen.
                            vendor_phonecode.setError(null);
                            alert1.dismiss();
                        }
                    });
                    alertDialog.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    dialog.dismiss();
                                }
                            });

                    alert1.show();
                }
            }
        });
        // Shows a date picker in a dialog; the field keeps its current text until Ok is tapped.
        ServiceDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View promptView = getLayoutInflater().inflate(R.layout.custom_datepicker, null);

                // picker is kept in a field because getCurrentDate reads it later, when the
                // dialog's Ok is tapped.
                picker = promptView.findViewById(R.id.datePicker);


                AlertDialog.Builder build = new AlertDialog.Builder(promptView.getContext());
                build.setView(promptView);
                build.setCancelable(true);
                // Only this button commits: it writes getCurrentDate's padded year-month-day text,
                // while closing the dialog any other way leaves the previous date in place.
                build.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        ServiceDate.setText(getCurrentDate());
                        dialog.dismiss();
                    }
                });
                AlertDialog dlg = build.create();
                dlg.show();
            }
        });
        // Starts the department list load; the department dialog stays inert until the reply fills
        // department and Id.
        department();
        // Opens a searchable list of department names; a pick shows the name in this box and
        // stores the matching id in departmentid.
        department_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the departments have loaded, a tap does nothing.
                if (department == null) return;
                View promptsView = getLayoutInflater().inflate(
                        R.layout.dropdown_list, null);

                ListView lv = promptsView
                        .findViewById(R.id.cust_l);
                EditText editText=promptsView.findViewById(R.id.txtsearch);
                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                        R.layout.support_simple_spinner_dropdown_item, department);
                lv.setAdapter(adapter);
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        adapter.getFilter().filter(charSequence);

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                final AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(promptsView.getContext());
                final AlertDialog.Builder alertDialog = alertDialog1.setView(promptsView);
                alertDialog.setCancelable(true);

                AlertDialog alert1 = alertDialog.create();
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The search box filters the adapter, so the picked name is matched
                        // in department to find the index that departmentid comes from.
                        EditText editText=findViewById(R.id.department_id);
                        for(int i=0;i<department.length;i++){
                            if(adapter.getItem(position).equals(department[i])){
                                editText.setText(department[i]);
                                departmentid=Id[i];
                                // break stops at the first equal name, so if two departments
                                // shared a name the first one's id would be taken.
                                break;
                            }
                        }
                        alert1.dismiss();
                    }
                });
                alertDialog.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.dismiss();
                            }
                        });

                alert1.show();
            }
        });
        // Tapping the image opens MilkServiceDetailByMonth; nothing from this form is put into the
        // Intent.
        uploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new screen is started on top, so this form stays in the back stack and keeps
                // its entered values.
                Intent i = new Intent(context, MilkServiceDetailByMonth.class);
                startActivity(i);
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // check marks empty required fields and only when all of them are filled calls save,
              // which builds the day list and calls VendorSave.
              check();

            }
        });
        addmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own label serves as the toggle state: 'Add More' means the section
                // is hidden, so both label strings here must change together or the toggle stops
                // working.
                if (addmore.getText().toString().equals("Add More")) {
                    add.setVisibility(View.VISIBLE);
                    addmore.setText("Less View");
                }else {
                    add.setVisibility(View.GONE);
                    addmore.setText("Add More");
                }            }
        });
        // Shows a time picker dialog whose Ok writes a padded HH:MM value into service_time
        // through showTime.
        service_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View promptView = getLayoutInflater().inflate(
                        R.layout.custom_timepicker, null);


                // Stored in the shared timePicker1 field so the Ok handler below can read the
                // chosen time.
                timePicker1 = promptView.findViewById(R.id.timePicker1);
                calendar = Calendar.getInstance();


                AlertDialog.Builder build = new AlertDialog.Builder(promptView.getContext());
                build.setView(promptView);
                build.setCancelable(true);
                // Only Ok commits; getCurrentHour gives 0 to 23, and showTime pads both values,
                // e.g. 9 and 5 become 09:05.
                build.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        int hour = timePicker1.getCurrentHour();
                        int min = timePicker1.getCurrentMinute();
                        showTime(hour, min);

                        dialog.dismiss();
                    }
                });
                AlertDialog dlg = build.create();
                dlg.show();
            }
        });

        // Drives the city suggestions: text changes here trigger lookups, and picked suggestions
        // set selected_city.
        city.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each change with non-empty text fires a SearchCity request, including the change
                // made when a suggestion is chosen; SearchCity itself does nothing while ISO2 is
                // empty.
                if (!city.getText().toString().equals(""))
                    SearchCity(city.getText().toString());

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        vendor_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        vendor_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The lookup runs only when focus leaves the phone box and it holds text, not on
                // every keystroke.
                if (!b){
                    if (!vendor_phone.getText().toString().equals(""))
                        VendorSearch(vendor_phone.getText().toString());
                }
            }
        });
        // Same picker dialog as service_time, but the Ok handler formats the time itself and
        // writes it into in_time.
        in_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View promptView = getLayoutInflater().inflate(
                        R.layout.custom_timepicker, null);


                timePicker1 = promptView.findViewById(R.id.timePicker1);
                calendar = Calendar.getInstance();


                AlertDialog.Builder build = new AlertDialog.Builder(promptView.getContext());
                build.setView(promptView);
                build.setCancelable(true);
                build.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        int hour = timePicker1.getCurrentHour();
                        int min = timePicker1.getCurrentMinute();
                        String HOUR;
                        String MIN;
                        // Pads to two digits the same way as showTime, e.g. hour 7 and minute 30
                        // give 07:30.
                        HOUR= (hour<10) ? "0"+hour : String.valueOf(hour);
                        MIN= (min<10) ? "0"+min : String.valueOf(min);

                        in_time.setText(HOUR+ ":" +MIN );
                        dialog.dismiss();
                    }
                });
                AlertDialog dlg = build.create();
                dlg.show();
            }
        });
        // Same picker dialog again, writing the padded time into out_time.
        out_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View promptView = getLayoutInflater().inflate(
                        R.layout.custom_timepicker, null);


                timePicker1 = promptView.findViewById(R.id.timePicker1);
                calendar = Calendar.getInstance();


                AlertDialog.Builder build = new AlertDialog.Builder(promptView.getContext());
                build.setView(promptView);
                build.setCancelable(true);
                build.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        int hour = timePicker1.getCurrentHour();
                        String HOUR;
                        String MIN;
                        int min = timePicker1.getCurrentMinute();
                        // Pads as for in_time, e.g. hour 18 and minute 0 give 18:00.
                        HOUR= (hour<10) ? "0"+hour : String.valueOf(hour);
                        MIN= (min<10) ? "0"+min : String.valueOf(min);

                        out_time.setText(HOUR+ ":" +MIN );
                        dialog.dismiss();
                    }
                });
                AlertDialog dlg = build.create();
                dlg.show();                }
        });
    }

    /**
     * Posts the whole form as one VendorSave call, with days_selects (built by save) sent as JSON
     * text, and closes the screen only on a 'success' status.
     */
    private void VendorSave(ArrayList<String> days_selects) {
        try {
            // Three '0' parts by default, so with no city picked the city, country and state
            // arguments all fall back to Constants.city, Constants.country and Constants.state.
            String cityinfo[]={"0","0","0"};
            // A picked id containing a dash is split by position: part one goes to the city
            // argument, part two to country and part three to state, e.g. '5-2-9' gives 5, 2 and
            // 9; indexes 0 to 2 are read, so a shorter split throws into the catch below.
            if (selected_city!=null && selected_city!="" && selected_city.contains("-"))
                cityinfo=selected_city.split("-");

            // Not cancelable, so the form is blocked while the call runs; every response branch
            // below and onFailure dismiss it.
            final ProgressDialog progressDialog=new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
            JSONArray jsonArray1=new JSONArray();
            // Wraps each day in its own object, e.g. the list Mon, Tue becomes
            // [{"day":"Mon"},{"day":"Tue"}].
            for(int j=0; j<days_selects.size(); j++){
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("day",days_selects.get(j));
                jsonArray1.put(jsonObject);

            }
            Log.i("Maidform", "days jsonarray = "+jsonArray1.toString());

            // The literal arguments ("3", the empty strings and the two "something.jpg" names) are
            // sent as they stand; an empty village or pincode box falls back to Constants.address
            // or Constants.zip.
            Call<VendorDetail> call = RetrofitClient.getInstance().getApi().VendorSave(vendor_name.getText().toString(),vendor_phonecode.getText().toString(),vendor_phone.getText().toString(),"3","","",
                    "",ServiceDate.getText().toString(),service_time.getText().toString(),jsonArray1.toString(),alternate_number.getText().toString(),village.getText().toString().equals("")?Constants.address:village.getText().toString(),
                    cityinfo[0].equals("0")?Constants.city:cityinfo[0],cityinfo[1].equals("0")?Constants.country:cityinfo[1],cityinfo[2].equals("0")?Constants.state:cityinfo[2],pincode.getText().toString().equals("")?Constants.zip:pincode.getText().toString(),
                    "something.jpg","something.jpg",in_time.getText().toString(),out_time.getText().toString(),work_hours.getText().toString(),departmentid,"","",salary.getText().toString());
            call.enqueue(new Callback<VendorDetail>() {
                @Override
                public void onResponse(Call<VendorDetail> call, final Response<VendorDetail> response) {

                    Log.i("Maidform", "Register Response = "+String.valueOf(response.body()));
                    // A 403 only closes the progress dialog and shows no message.
                    if (response.code()==403){
                        progressDialog.dismiss();
                    }else if (response.body()==null){
                        // An empty body is routed through onFailure, so it shows the same 'Server
                        // not Responding' toast as a network failure.
                        onFailure(call, new HttpException(response));
                    }else {
                        // A '401' code opens LoginActivity but does not return, so the status
                        // check below still runs and shows its own toast.
                        if (response.body().getCode().equals("401")){
                            progressDialog.dismiss();
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                        }
                        // Only a 'success' status shows the server's message and finishes the
                        // form; any other status leaves the entered data on screen for another
                        // try.
                        if (response.body().getStatus().equals("success")){
                            progressDialog.dismiss();
                            Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            progressDialog.dismiss();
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
        }catch (Exception e){
            // Reached for exceptions thrown while the request is being built, such as a
            // JSONException from put or a short city split; the exception text is shown as a
            // toast.
            Log.i("Maidform", "Register catch = "+e.getMessage());
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up an existing record by phone number and, on success, copies its details into the
     * form; a non-cancelable progress dialog covers the call.
     */
    private void VendorSearch(String phone) {

        final ProgressDialog progressDialog=new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        Call<VendorSearch> call = RetrofitClient.getInstance().getApi().search(phone);
        call.enqueue(new Callback<VendorSearch>() {
            @Override
            public void onResponse(Call<VendorSearch> call, Response<VendorSearch> response) {
                // A 403 closes the progress dialog silently and leaves the form unchanged.
                if (response.code()==403){
                    progressDialog.dismiss();
                }else if (response.body()==null){
                    onFailure(call, new HttpException(response));
                }else {
                    // As in VendorSave, a '401' opens LoginActivity without stopping the status
                    // handling that follows.
                    if (response.body().getCode().equals("401")){

                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                    if (response.body().getStatus().equals("success")){
                        progressDialog.dismiss();
                      // Only the first record of the first data group is used; when that group is
                      // empty, the alternate number, village and pincode are cleared while the
                      // typed name and phone stay.
                      if (response.body().getData().get(0).size()!=0){
                          vendor_name.setText(response.body().getData().get(0).get(0).getVendor_name());
                          vendor_phone.setText(response.body().getData().get(0).get(0).getVendor_phone());
                          alternate_number.setText(response.body().getData().get(0).get(0).getVendor_alternate_number());
                          village.setText(response.body().getData().get(0).get(0).getVendor_post());
                          pincode.setText(response.body().getData().get(0).get(0).getVendor_pincode());
                      }else {
                          alternate_number.setText("");
                          village.setText("");
                          pincode.setText("");
                      }

                    }else {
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
     * Turns the day flags into the list of day names for VendorSave; an active preset takes
     * priority over the single-day flags, and days are listed Sun to Sat except under the weekend
     * preset, which lists Sat then Sun.
     */
    private void save() {
        ArrayList<String> days_selects=new ArrayList<>();
        if (Daily){
            days_selects.add("Sun");
            days_selects.add("Mon");
            days_selects.add("Tue");
            days_selects.add("Wed");
            days_selects.add("Thu");
            days_selects.add("Fri");
            days_selects.add("Sat");
        }else if (weekly){
            days_selects.add("Mon");
            days_selects.add("Tue");
            days_selects.add("Wed");
            days_selects.add("Thu");
            days_selects.add("Fri");

        }else if (weekend){
            days_selects.add("Sat");
            days_selects.add("Sun");
        }else {
            if (sun)days_selects.add("Sun");
            if (mon)days_selects.add("Mon");
            if (tue)days_selects.add("Tue");
            if (wed)days_selects.add("Wed");
            if (thur)days_selects.add("Thu");
            if (fri)days_selects.add("Fri");
            if (sat)days_selects.add("Sat");
        }
        // The check reads only the weekday flags; each preset also sets its weekdays true, so any
        // active preset passes, and with no day chosen a toast is shown instead of saving.
        if (sun==false && mon==false && tue==false && wed==false && thur==false && fri==false && sat==false){
            Toast.makeText(context, "Please select the days", Toast.LENGTH_SHORT).show();
        }else {
            VendorSave(days_selects);
        }
    }

    /**
     * Registers click listeners on the three preset buttons and the seven day buttons. A preset
     * tap either selects its days and clears the other presets or, if it was already on, clears
     * every flag; a day tap flips one flag and lets Days_logic work out which preset now matches.
     */
    private void Days_selected() {
        daily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning daily on highlights all seven days and the daily button, dims the other
                // two presets and sets every flag, so any single days chosen before are absorbed.
                if (!Daily){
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

                    Daily=true;
                    sun=true;
                    mon=true;
                    tue=true;
                    wed=true;
                    thur=true;
                    fri=true;
                    sat=true;
                    weekly=false;
                    weekend=false;

                }else {
                    // Turning daily off clears every day as well, leaving nothing selected rather
                    // than restoring an earlier choice.
                    Sun.setBackgroundResource(R.drawable.roundcorner_light);
                    Mon.setBackgroundResource(R.drawable.roundcorner_light);
                    Tue.setBackgroundResource(R.drawable.roundcorner_light);
                    Wed.setBackgroundResource(R.drawable.roundcorner_light);
                    Thr.setBackgroundResource(R.drawable.roundcorner_light);
                    Fri.setBackgroundResource(R.drawable.roundcorner_light);
                    Sat.setBackgroundResource(R.drawable.roundcorner_light);
                    daily.setBackgroundResource(R.drawable.roundcorner_light);
                    Daily=false;
                    sun=false;
                    mon=false;
                    tue=false;
                    wed=false;
                    thur=false;
                    fri=false;
                    sat=false;
                    weekly=false;
                    weekend=false;
                }

            }
        });
        Weekend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selects only Sun and Sat, so any single days chosen before are dropped and the
                // other presets are switched off.
                if (!weekend){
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

                    weekend=true;
                    sun=true;
                    mon=false;
                    tue=false;
                    wed=false;
                    thur=false;
                    fri=false;
                    sat=true;
                    Daily=false;
                    weekly=false;
                }else{
                    // Only Sun, Sat and Weekend are dimmed here, which suffices because weekend
                    // can only be true while Mon to Fri are unselected.
                    Sun.setBackgroundResource(R.drawable.roundcorner_light);
                    Sat.setBackgroundResource(R.drawable.roundcorner_light);
                    Weekend.setBackgroundResource(R.drawable.roundcorner_light);
                    weekend=false;
                    sun=false;
                    mon=false;
                    tue=false;
                    wed=false;
                    thur=false;
                    fri=false;
                    sat=false;
                    Daily=false;
                    weekly=false;
                }
            }
        });
        Weekly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selects Mon to Fri only, dropping Sun, Sat and any other preset.
                if (!weekly){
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

                    weekly=true;
                    sun=false;
                    mon=true;
                    tue=true;
                    wed=true;
                    thur=true;
                    fri=true;
                    sat=false;
                    Daily=false;
                    weekend=false;
                }else{
                    // Only Mon to Fri and Weekly are dimmed; while weekly is true Sun and Sat are
                    // always unselected, so their backgrounds are already dim.
                    Mon.setBackgroundResource(R.drawable.roundcorner_light);
                    Tue.setBackgroundResource(R.drawable.roundcorner_light);
                    Wed.setBackgroundResource(R.drawable.roundcorner_light);
                    Thr.setBackgroundResource(R.drawable.roundcorner_light);
                    Fri.setBackgroundResource(R.drawable.roundcorner_light);
                    Weekly.setBackgroundResource(R.drawable.roundcorner_light);
                    weekend=false;
                    sun=false;
                    mon=false;
                    tue=false;
                    wed=false;
                    thur=false;
                    fri=false;
                    sat=false;
                    weekly=false;
                    Daily=false;
                    weekend=false;
                }
            }
        });
        Sun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The background is chosen from the old value before the flag flips, then
                // Days_logic re-derives the presets from the new set of days.
                if (sun){
                    Sun.setBackgroundResource(R.drawable.roundcorner_light);
                }else {
                    Sun.setBackgroundResource(R.drawable.roundcorner);
                }
                sun=!sun;
                Days_logic();
            }
        });
        Mon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mon){
                    Mon.setBackgroundResource(R.drawable.roundcorner_light);
                }else {
                    Mon.setBackgroundResource(R.drawable.roundcorner);
                }
                mon=!mon;
                Days_logic();
            }
        });
        Tue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tue){
                    Tue.setBackgroundResource(R.drawable.roundcorner_light);
                }else {
                    Tue.setBackgroundResource(R.drawable.roundcorner);
                }
                tue=!tue;
                Days_logic();
            }
        });
        Wed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wed){
                    Wed.setBackgroundResource(R.drawable.roundcorner_light);
                }else {
                    Wed.setBackgroundResource(R.drawable.roundcorner);
                }
                wed=!wed;
                Days_logic();
            }
        });
        Thr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (thur){
                    Thr.setBackgroundResource(R.drawable.roundcorner_light);
                }else {
                    Thr.setBackgroundResource(R.drawable.roundcorner);
                }
                thur=!thur;
                Days_logic();
            }
        });
        Fri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fri){
                    Fri.setBackgroundResource(R.drawable.roundcorner_light);
                }else {
                    Fri.setBackgroundResource(R.drawable.roundcorner);
                }
                fri=!fri;
                Days_logic();
            }
        });
        Sat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sat){
                    Sat.setBackgroundResource(R.drawable.roundcorner_light);
                }else {
                    Sat.setBackgroundResource(R.drawable.roundcorner);
                }
                sat=!sat;
                Days_logic();
            }
        });
    }
    /**
     * Re-derives the three preset flags and button highlights from the seven weekday flags after a
     * single-day tap. The three patterns (all seven days, only Sun and Sat, only Mon to Fri)
     * exclude each other, so at most one preset ends up true and a later check never undoes an
     * earlier match.
     */
    private void Days_logic() {
        // Example: with Sun to Fri on and Sat just tapped, all seven are true, so daily is set
        // here and the two later checks fail and only dim their own buttons.
        if (sun && mon && tue && wed && thur && fri && sat){ //daily
            daily.setBackgroundResource(R.drawable.roundcorner);
            Weekend.setBackgroundResource(R.drawable.roundcorner_light);
            Weekly.setBackgroundResource(R.drawable.roundcorner_light);
            Daily=true;
            weekly=false;
            weekend=false;
        }else {
            // Not all seven days: the daily preset is dropped, and the checks below may still set
            // weekend or weekly.
            daily.setBackgroundResource(R.drawable.roundcorner_light);
            Daily=false;
            weekly=false;
            weekend=false;
        }if (sun & !mon && !tue && !wed && !thur &&!fri && sat){ // weekend
            // Reached only when Sun and Sat are the sole days chosen, e.g. after tapping Sun then
            // Sat with nothing else on.
            Weekend.setBackgroundResource(R.drawable.roundcorner);
            daily.setBackgroundResource(R.drawable.roundcorner_light);
            Weekly.setBackgroundResource(R.drawable.roundcorner_light);
            weekend=true;
            weekly=false;
            Daily=false;
        }else {
            Weekend.setBackgroundResource(R.drawable.roundcorner_light);
            weekend=false;
        }if (!sun & mon && tue && wed && thur && fri && !sat){ // weekly

            // Reached only when exactly Mon to Fri are chosen; weekday picks made one by one end
            // up the same as tapping Weekly.
            Weekly.setBackgroundResource(R.drawable.roundcorner);
            daily.setBackgroundResource(R.drawable.roundcorner_light);
            Weekend.setBackgroundResource(R.drawable.roundcorner_light);
            weekly=true;
            Daily=false;
            weekend=false;
        }else {
            Weekly.setBackgroundResource(R.drawable.roundcorner_light);
            weekly=false;
        }
    }
    /**
     * Formats the date dialog's picker as year-month-day with two-digit month and day, e.g.
     * getMonth 8 and day 5 give -09-05; picker must already be set by the date dialog.
     */
    public String getCurrentDate() {
        StringBuilder builder = new StringBuilder();
        builder.append((picker.getYear())+"-");
        // picker months are zero-based; pad the one-based month to two digits
        builder.append((picker.getMonth()+1) >= 10 ? "" : "0");
        builder.append((picker.getMonth())+1);
        builder.append("-");
        // The day is padded the same way, so 5 becomes 05 while 15 stays 15.
        builder.append((picker.getDayOfMonth()) >= 10 ? (picker.getDayOfMonth()):("0"+picker.getDayOfMonth()));


        return builder.toString();
    }
    /**
     * Queries cities matching text within the country held in ISO2 and, on success, rebuilds the
     * city box's suggestion list and its pick listener.
     */
    private void SearchCity(String text) {
        // Nothing is searched while no country has been picked, since ISO2 is filled only from the
        // country code dialog.
        if (!ISO2.equals("")) {
            Call<CityNameModel> call = RetrofitClient.getInstance().getApi().searchCity(text, ISO2);
            call.enqueue(new Callback<CityNameModel>() {
                @Override
                public void onResponse(Call<CityNameModel> call, Response<CityNameModel> response) {
                    // A 403 is ignored with no message, leaving the earlier suggestions in place.
                    if (response.code() == 403) {

                    } else if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                    } else {
                        // A '401' code opens LoginActivity; the status check below still runs on
                        // the same reply.
                        if (response.body().getCode().equals("401")) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                        }
                        if (response.body().getStatus().equals("success")) {

                            // Both arrays are rebuilt from the first data group, so each reply
                            // replaces the suggestions from the previous keystroke.
                            citylist=new String[response.body().getData().get(0).size()];
                            cityidlist=new String[response.body().getData().get(0).size()];

                            for (int i=0;i<response.body().getData().get(0).size();i++) {
                                citylist[i] = response.body().getData().get(0).get(i).getText();
                                cityidlist[i] = response.body().getData().get(0).get(i).getId();
                            }
                            // The drop-down appears only once at least three characters are typed.
                            city.setThreshold(3);
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, citylist);
                            city.setAdapter(adapter);
                            city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    Log.i("CustomCity", "setOnItemClickListener position = " + i);
                                    final String selection = (String) adapterView.getItemAtPosition(i);

                                    // Finds the tapped text in citylist and stores the id at the
                                    // same index in selected_city, which VendorSave later splits
                                    // into city, country and state.
                                    for (int j = 0; j < citylist.length; j++) {
                                        if (citylist[j] == selection) {
                                            selected_city=cityidlist[j];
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
     * Pads hour and minute to two digits for service_time, e.g. (9, 5) gives 09:05 and (14, 30)
     * gives 14:30.
     */
    public void showTime(int hour, int min) {
        // format the values

        String HOUR;
        String MIN;
        HOUR= (hour<10) ? "0"+hour : String.valueOf(hour);
        MIN= (min<10) ? "0"+min : String.valueOf(min);

        service_time.setText(HOUR+ ":" + MIN );    }
    /**
     * Marks each empty required field with an error in one pass, so all missing fields show at
     * once, then calls save only when all nine checked fields hold text.
     */
    private void check() {
        if(TextUtils.isEmpty(vendor_phonecode.getText().toString())){
            vendor_phonecode.setError("This field is required");
        }
        if(TextUtils.isEmpty(vendor_phone.getText().toString())){
            vendor_phone.setError("This field is required");
        }
        if(TextUtils.isEmpty(vendor_name.getText().toString())){
            vendor_name.setError("This field is required");
        }
        if (TextUtils.isEmpty(vendor_name.getText().toString())) {
            vendor_name.setError("This field is required");
        }
        if (service_time.getText().toString().equals("")) {
            service_time.setError("This field is required");
        }
        if (salary.getText().toString().equals("")) {
            salary.setError("This field is required");
        }
        if (work_hours.getText().toString().equals("")) {
            work_hours.setError("This field is required");
        }
        if (department_id.getText().toString().equals("")) {
            department_id.setError("This field is required");
        }
        if (in_time.getText().toString().equals("")) {
            in_time.setError("This field is required");
        }
        if (out_time.getText().toString().equals("")) {
            out_time.setError("This field is required");
        }

        // The same nine fields as the error checks above; any one empty field keeps save from
        // running.
        if (!vendor_phonecode.getText().toString().equals("")&&!vendor_phone.getText().toString().equals("") && !vendor_name.getText().toString().equals("") && !service_time.getText().toString().equals("")&&!salary.getText().toString().equals("")&&!work_hours.getText().toString().equals("")&&!department_id.getText().toString().equals("")&&!in_time.getText().toString().equals("")&&!out_time.getText().toString().equals("")) {
            save();
        }
    }

    /**
     * Fills department and Id from the first data group of the reply; a 403 is ignored and an
     * empty body shows the failure toast through onFailure.
     */
    private void department() {

        Call<Department> call = RetrofitClient.getInstance().getApi().department();
        call.enqueue(new Callback<Department>() {
            @Override
            public void onResponse(Call<Department> call, Response<Department> response) {
                if (response.code()!=403){
                    if (response.body()==null){ onFailure(call, new HttpException(response)); return; }
                    // A '401' opens LoginActivity, yet the status check below still runs on the
                    // same reply.
                    if (response.body().getCode().equals("401")){
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                    if (response.body().getStatus().equals("success")){
                        department=new String[response.body().getData().get(0).size()];
                        Id=new String[response.body().getData().get(0).size()];
                        for (int i=0;i<response.body().getData().get(0).size();i++){
                            department[i]=response.body().getData().get(0).get(i).getDepartment_name();
                            Id[i]=response.body().getData().get(0).get(i).getId();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Department> call, Throwable t) {
                Toast.makeText(context, "Server not Responding", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Any menu item, including the Up button, closes the activity and is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }
    /**
     * Fills three index-aligned arrays, phonecode, phonecode_name and iso2, which the country code
     * dialog reads. Only an HTTP 200 is used; any other code shows a message box.
     */
    private void Countrycode() {
        Call<CountryCode> call = RetrofitClient.getInstance().getApi().Countrycodes();
        call.enqueue(new Callback<CountryCode>() {
            @Override
            public void onResponse(Call<CountryCode> call, Response<CountryCode> response) {
                if (response.code()== 200) {
                    // A '401' code opens LoginActivity, yet the arrays below are still filled from
                    // the same reply.
                    if (response.body().getCode().equals("401")){
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                    phonecode =new String[response.body().getData().get(0).size()];
                    phonecode_name =new String[response.body().getData().get(0).size()];
                    iso2 =new String[response.body().getData().get(0).size()];
                    for (int i=0;i<response.body().getData().get(0).size();i++){
                        phonecode[i]=response.body().getData().get(0).get(i).getPhonecode();
                        // Builds the dialog label as '+', the code, a space and the name; the
                        // country dialog maps a tapped label back to this index.
                        phonecode_name[i]="+"+response.body().getData().get(0).get(i).getPhonecode()+" "+response.body().getData().get(0).get(i).getName();
                        iso2[i]=response.body().getData().get(0).get(i).getIso2();
                    }
                }else {
                    // Non-200 replies and network failures both show the same MessageBox.
                    new MessageBox(EmployeeForm.this,"Oops","Server not Responding", "", "", "");
                }
            }

            @Override
            public void onFailure(Call<CountryCode> call, Throwable t) {
                new MessageBox(EmployeeForm.this,"Oops","Server not Responding", "", "", "");
            }
        });
    }

    /**
     * Copies the picked contact's name and number into the form; a null contact leaves the form as
     * it is.
     */
    @Override
    public void onGetContactClickedComplete(ContactPOJO data) {
        if(data!=null) {
            // Removes spaces and every '+91' from the number, e.g. '+91 12345 67890' becomes
            // '1234567890'.
            String clear_mob = data.mobileNumber.trim().replace(" ","");
            clear_mob=clear_mob.replace("+91","");
            String name = data.name.trim();
            vendor_name.setText(name);
            vendor_phone.setText(clear_mob);
        }
    }
}
