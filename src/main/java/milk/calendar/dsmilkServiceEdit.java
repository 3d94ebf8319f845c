/*
 * Edits one existing daily service, such as milk, maid, employee or wager, using values prefilled
 * from fields of Constants, and sends the edited values to the server. onCreate binds the views,
 * fills them from Constants, and starts two requests: one for departments and one for brands.
 * Their callbacks fill the parallel arrays that the picker dialogs and UpdateService read later.
 * Constants.DailyServiceID decides which section stays visible and which fields Save requires. The
 * chosen days live in boolean fields kept in step with the toggle backgrounds by Days_selected,
 * Days_logic and Days_prefilled. save turns those flags into day names, and UpdateService posts
 * them as a JSON array together with every other field.
 */
package milk.calendar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import java.util.List;

import milk.calendar.APIData.RetrofitClient;
import milk.calendar.CustomAdapter.BrandAdapter;
import milk.calendar.DailyServices.Common.MessageBox;
import milk.calendar.DailyServices.Employee.Model.Department;
import milk.calendar.DailyServices.Milk.Model.EditServiceMilk;
import milk.calendar.DailyServices.Milk.Model.brands;
import milk.calendar.Model.BrandModel;
import milk.calendar.Registration.LoginActivity;
import milk.calendar.common.CommonFunctions;
import milk.calendar.common.Constants;
import milk.calender.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class dsmilkServiceEdit extends AppCompatActivity {
    /**
     * Set to this activity in onCreate. It is used as the Context for adapters, toasts and the
     * LoginActivity intents.
     */
    Context context;
    public Calendar calendar;
    /**
     * Maid and employee inputs. department_id shows a department name, not an id, and
     * UpdateService maps the name back to its id through the department and Id arrays.
     */
    EditText salary, working_hours, department_id, in_time, out_time;
    /**
     * Wager inputs. When DailyServiceID is "4", UpdateService sends WagerTime, WagerSalary and
     * WagerHours in place of ChangeTime, salary and working_hours. WagerType is hidden in
     * onCreate.
     */
    EditText WagerTime,WagerHours,WagerSalary,WagerType;

    /**
     * Day toggles. The roundcorner background marks a selected day and roundcorner_light an
     * unselected one, mirroring the day flags declared further down.
     */
    private TextView Sun, Mon, Tue, Wed, Thr, Fri, Sat;
    /**
     * daily, Weekend and Weekly are shortcut buttons that set several day flags at once. Save runs
     * validation and then save.
     */
    TextView daily, Weekend, Weekly,Save;

    /**
     * Section containers that the DailyServiceID check in onCreate hides.
     */
    LinearLayout employee, maid, frequency, milk,wager;
    ImageView back;
    /**
     * Shared by all four time dialogs. Each time a dialog opens, this field is rebound to that
     * dialog's freshly inflated picker, so the Ok handler reads the picker on screen.
     */
    public TimePicker timePicker1;

    /**
     * Department names, and with Id their ids, in the same order: department[i] belongs to Id[i].
     * Both stay null until the department request succeeds.
     */
    String[] department;
    String[] Id;
    /**
     * Brand ids and names in the same order, filled together with brandlist by LoadBrandDetails.
     * UpdateService looks up the shown brand name in BrandName to pick the matching BrandID entry.
     */
    ArrayList<String>BrandID;
    ArrayList<String>BrandName;
    /**
     * Entries for the brand picker. The field stays null until the brand request succeeds, and the
     * picker checks for that.
     */
    ArrayList<BrandModel>brandlist;
    EditText ChangeBrand, ChangeQuantity, ChangePrice, ChangeTime;
    /**
     * Brand id sent to the server. It is set when a brand is picked and again by the name lookup
     * in UpdateService. If neither finds a match it keeps its last value, which starts out empty.
     */
    String brandid = "";
    /**
     * When true, save sends all seven day names without looking at the single day flags.
     */
    boolean Daily;
    CommonFunctions commonFunctions;
  @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dsmilk_service_edit);
        // getSupportActionBar() returns null when the theme has no action bar, so this call needs
        // a theme that provides one.
        getSupportActionBar().hide();
        context=this;
      //Daily service Milk
        ChangeBrand = findViewById(R.id.ChangeBrand);
        ChangeQuantity = findViewById(R.id.ChangeQuantity);
        ChangePrice = findViewById(R.id.ChangePrice);
        ChangeTime = findViewById(R.id.ChangeTime);
        Save=findViewById(R.id.save);

        //IDs
        milk=findViewById(R.id.milk);
        back = findViewById(R.id.back);
        Sun = findViewById(R.id.Sun);
        Mon = findViewById(R.id.Mon);
        Tue = findViewById(R.id.Tue);
        Wed = findViewById(R.id.Wed);
        Thr = findViewById(R.id.Thur);
        Fri = findViewById(R.id.Fri);
        Sat = findViewById(R.id.Sat);
        Weekend = findViewById(R.id.weekend);
        Weekly = findViewById(R.id.weekly);

        //Daily Service Employee
        employee = findViewById(R.id.employee);

        //Daily Service Wager
        wager=findViewById(R.id.wager);
        daily = findViewById(R.id.daily);
        frequency = findViewById(R.id.frequency);
        WagerType=findViewById(R.id.WagerType);
        WagerHours=findViewById(R.id.WagerHours);
        WagerSalary=findViewById(R.id.WagerSalary);
        WagerTime=findViewById(R.id.WagerTime);
        commonFunctions = new CommonFunctions();

        // Starts the department request. Its callback runs later, after the raw
        // Constants.department_id has been put into department_id a few lines below. It then
        // replaces that text with the matching department name, if one exists.
        department();
        // brandid is not prefilled here. UpdateService finds it again from this shown name once
        // the brands have loaded.
        ChangeBrand.setText(Constants.BrandName);
        ChangeQuantity.setText(Constants.ChangeQuantity);
        ChangePrice.setText(Constants.ChangePrice);
        ChangeTime.setText(Constants.ChangeTime);
        // The day listeners are attached first. Days_prefilled then sets the initial day flags and
        // backgrounds from Constants.frequency.
        Days_selected();
        Days_prefilled();

//Daily Services  Maid
        maid = findViewById(R.id.maid);
        salary = findViewById(R.id.salary);
        working_hours = findViewById(R.id.working_hours);
        department_id = findViewById(R.id.department_id);
        in_time = findViewById(R.id.in_time);
        out_time = findViewById(R.id.out_time);
        salary.setText(Constants.SalaryC);
        working_hours.setText(Constants.work_hours);
        department_id.setText(Constants.department_id);
        in_time.setText(Constants.in_time);
        out_time.setText(Constants.out_time);

        //Daily Service Wager
        WagerHours.setText(Constants.work_hours);
        WagerSalary.setText(Constants.SalaryC);
        WagerTime.setText(Constants.ChangeTime);
        WagerType.setVisibility(View.GONE);


        // Opens a time picker dialog. Its single button is labelled Ok and registered as the
        // negative button. Pressing it passes the picked hour and minute to InTime, which writes
        // an HH:mm:ss value.
        in_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inflated with no parent, so the AlertDialog becomes the picker's container once
                // setView is called.
                View dialogView = getLayoutInflater().inflate(R.layout.custom_timepicker, null);
                timePicker1 = dialogView.findViewById(R.id.timePicker1);

                calendar = Calendar.getInstance();
                AlertDialog.Builder builder = new AlertDialog.Builder(dialogView.getContext());
                builder.setView(dialogView);
                builder.setCancelable(true);
                builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getCurrentHour gives the hour in 24-hour form (0–23) whatever the
                        // display mode, so InTime always formats a 24-hour time.
                        int hour = timePicker1.getCurrentHour();
                        int min = timePicker1.getCurrentMinute();
                        InTime(hour, min);
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        // Same dialog as for in_time, but the Ok button writes the result through OutTime into
        // out_time.
        out_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View dialogView = getLayoutInflater().inflate(R.layout.custom_timepicker, null);
                timePicker1 = dialogView.findViewById(R.id.timePicker1);

                calendar = Calendar.getInstance();
                AlertDialog.Builder builder = new AlertDialog.Builder(dialogView.getContext());
                builder.setView(dialogView);
                builder.setCancelable(true);
                builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int hour = timePicker1.getCurrentHour();
                        int min = timePicker1.getCurrentMinute();
                        OutTime(hour, min);
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        // Leaves the screen without sending anything. Unsaved edits are dropped.
        back.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Shows the department names in a searchable list, and writes the chosen name into
        // department_id.
        department_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View dialogView = getLayoutInflater().inflate(R.layout.dropdown_list, null);
                ListView listView = dialogView.findViewById(R.id.cust_l);
                EditText txtsearch = dialogView.findViewById(R.id.txtsearch);
                // department is filled only after the department request succeeds. Clicks before
                // that are ignored.
                if (department == null) return;
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.support_simple_spinner_dropdown_item, department);
                listView.setAdapter(arrayAdapter);
                txtsearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Filtering changes the items the list shows. The click handler therefore
                        // reads arrayAdapter.getItem(i), which gives the filtered entry at that
                        // position rather than department[i].
                        arrayAdapter.getFilter().filter(charSequence);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                });
                AlertDialog.Builder builder = new AlertDialog.Builder(dialogView.getContext());
                builder.setView(dialogView);
                builder.setCancelable(true);
                final AlertDialog dialog = builder.create();
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Finds the same view as the department_id field. The local variable
                        // shadows the field.
                        EditText department_id = findViewById(R.id.department_id);
                        department_id.setText(arrayAdapter.getItem(i));
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // "1" keeps only milk visible. "2" keeps maid with just salary. "3" keeps employee. "4"
        // keeps wager with just salary. Any other id hides no section.
        if (Constants.DailyServiceID.equals("1")) {
            maid.setVisibility(View.GONE);
            employee.setVisibility(View.GONE);
             wager.setVisibility(View.GONE);
        }
        else if(Constants.DailyServiceID.equals("2")){

            milk.setVisibility(View.GONE);
            employee.setVisibility(View.GONE);
            working_hours.setVisibility(View.GONE);
            department_id.setVisibility(View.GONE);
            in_time.setVisibility(View.GONE);
            out_time.setVisibility(View.GONE);
            wager.setVisibility(View.GONE);
            salary.setText(Constants.SalaryC);
        }
        else if(Constants.DailyServiceID.equals("3")){
            milk.setVisibility(View.GONE);
            maid.setVisibility(View.GONE);
            wager.setVisibility(View.GONE);
        }
        else if(Constants.DailyServiceID.equals("4")){
          maid.setVisibility(View.GONE);
          employee.setVisibility(View.GONE);
          milk.setVisibility(View.GONE);
          working_hours.setVisibility(View.GONE);
          department_id.setVisibility(View.GONE);
          in_time.setVisibility(View.GONE);
          out_time.setVisibility(View.GONE);
          salary.setText(Constants.SalaryC);

        }
        // Starts the brand request. Until it succeeds, brandlist, BrandID and BrandName stay null,
        // and the brand picker does nothing.
        LoadBrandDetails();
  // First marks every empty input with an error, whichever section is shown. Then it calls save
  // only if every field the current service id needs is filled. For example, with id "3" and an
  // empty in_time, in_time gets an error and nothing is sent.
  Save.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
       // getText().toString() always returns a string here, so TextUtils.isEmpty and equals("")
       // give the same answer.
       if (TextUtils.isEmpty(ChangeBrand.getText().toString())) {
           ChangeBrand.setError("This field is required");
       }
       if(TextUtils.isEmpty(ChangeQuantity.getText().toString())){
           ChangeQuantity.setError("This field is required");
       }
       if (TextUtils.isEmpty(ChangePrice.getText().toString())){
           ChangePrice.setError("This field is required");
       }
      if( ChangeTime.getText().toString().equals("")){
          ChangeTime.setError("This field is required");
      }
      if( salary.getText().toString().equals("")){
          salary.setError("This field is required");
      }
      if( working_hours.getText().toString().equals("")){
          working_hours.setError("This field is required");
      }
      if( department_id.getText().toString().equals("")){
          department_id.setError("This field is required");
      }
      if( in_time.getText().toString().equals("")){
          in_time.setError("This field is required");
      }
      if( out_time.getText().toString().equals("")){
          out_time.setError("This field is required");
      }
        if( WagerTime.getText().toString().equals("")){
            WagerTime.setError("This field is required");
        }
        if( WagerHours.getText().toString().equals("")){
            WagerHours.setError("This field is required");
        }
        if( WagerSalary.getText().toString().equals("")){
            WagerSalary.setError("This field is required");
        }
    // Milk needs brand, quantity, price and time to be filled.
    if(Constants.DailyServiceID.equals("1")){
        if(!ChangeBrand.getText().toString().equals("")){
            if(!ChangeQuantity.getText().toString().equals("")){
                if(!ChangePrice.getText().toString().equals("")){
                    if(!ChangeTime.getText().toString().equals("")){
                        save();
                    }
                }

            }
        }

       }
       else if(Constants.DailyServiceID.equals("2")){
       // Maid needs only salary, because its other fields are hidden.
       if(!salary.getText().toString().equals("")){
           save();
       }

       }
       else if(Constants.DailyServiceID.equals("3")){
        // Employee needs working hours, department, in time and out time. Salary is not checked
        // here.
        if(!working_hours.getText().toString().equals("")){
            if(!department_id.getText().toString().equals("")){
                if(!in_time.getText().toString().equals("")){
                    if(!out_time.getText().toString().equals("")){
                        save();
                    }
                }

            }
        }

       }
        else if(Constants.DailyServiceID.equals("4")){

            // Wager needs its time, hours and salary to be filled.
            if(!WagerTime.getText().toString().equals("")){
                if(!WagerHours.getText().toString().equals("")){
                    if(!WagerSalary.getText().toString().equals("")){
                       save();
                    }
                }

            }

        }
      }
  });
        // Shows the loaded brands in a searchable list. Picking one sets both the shown name and
        // brandid.
        ChangeBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View dialogView = getLayoutInflater().inflate(R.layout.dropdown_list, null);
                ListView listView = dialogView.findViewById(R.id.cust_l);
                EditText txtsearch = dialogView.findViewById(R.id.txtsearch);
                // Lists the brands loaded by LoadBrandDetails. The search box filters them through
                // the adapter's own filter. Clicks before they have loaded are ignored.
                if (brandlist == null) return;
                final BrandAdapter arrayAdapter = new BrandAdapter(dsmilkServiceEdit.this, brandlist);
                listView.setAdapter(arrayAdapter);
                txtsearch.addTextChangedListener(new TextWatcher() {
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
                AlertDialog.Builder builder = new AlertDialog.Builder(dialogView.getContext());
                builder.setView(dialogView);
                builder.setCancelable(true);
                final AlertDialog dialog = builder.create();
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The name and the id both come from the same adapter entry, so they stay
                        // paired even while a search filter changes positions.
                        ChangeBrand.setText(((BrandModel) arrayAdapter.getItem(i)).getName());
                        brandid=((BrandModel) arrayAdapter.getItem(i)).getId();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // Writes the picked time as HH:mm, without seconds, through showTime.
        ChangeTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View dialogView = getLayoutInflater().inflate(R.layout.custom_timepicker, null);
                timePicker1 = dialogView.findViewById(R.id.timePicker1);

                calendar = Calendar.getInstance();
                AlertDialog.Builder builder = new AlertDialog.Builder(dialogView.getContext());
                builder.setView(dialogView);
                builder.setCancelable(true);
                builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int hour = timePicker1.getCurrentHour();
                        int min = timePicker1.getCurrentMinute();
                        showTime(hour, min);
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        // Writes the picked time as HH:mm into WagerTime through showWagerTime.
        WagerTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View dialogView = getLayoutInflater().inflate(R.layout.custom_timepicker, null);
                timePicker1 = dialogView.findViewById(R.id.timePicker1);

                calendar = Calendar.getInstance();
                AlertDialog.Builder builder = new AlertDialog.Builder(dialogView.getContext());
                builder.setView(dialogView);
                builder.setCancelable(true);
                builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int hour = timePicker1.getCurrentHour();
                        int min = timePicker1.getCurrentMinute();
                        showWagerTime(hour, min);
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

    }
    /**
     * Sends the edited service with the given day names. The brand id is looked up again from the
     * name shown in ChangeBrand, once the brands have loaded.
     */
    private void UpdateService( ArrayList<String> Selected_days ) {
      // Stays empty if the shown department text matches no loaded name, for example when the list
      // has not loaded or the field still holds the raw id.
      String departmentid = "";
      // The null check skips the lookup before the brands have loaded. In that case brandid keeps
      // whatever the picker last set. If names repeat, the last match wins.
      for(int i=0;BrandID!=null && i<BrandID.size();i++){
          if(BrandName.get(i).equals(ChangeBrand.getText().toString())){
              brandid=BrandID.get(i);
          }
      }
        // Maps the shown department name back to its id through the parallel arrays. For example,
        // if department[2] equals the text, Id[2] is sent.
        for(int i=0;department!=null && i<department.length;i++){
            if(department[i].equals(department_id.getText().toString())){
                departmentid=Id[i];
            }
        }
        // Each day becomes one object. For example, ["Mon","Tue"] becomes
        // [{"day":"Mon"},{"day":"Tue"}], sent as a string.
        JSONArray jsdays=new JSONArray();
        for(int i=0;i<Selected_days.size();i++){
            JSONObject obj=new JSONObject();
            try {
                obj.put("day",Selected_days.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsdays.put(obj);
        }



        // Every field is sent, whichever service is being edited. Hidden sections simply send
        // their current text. Arguments in order: vendor id, time, days JSON, service id, price,
        // quantity, brand id, salary, hours, department id, in time, out time. For id "4", the
        // wager time, salary and hours take the place of ChangeTime, salary and working_hours.
        RetrofitClient.getInstance().getApi().UpdateService(String.valueOf(Constants.vendorID), "4".equals(Constants.DailyServiceID)? WagerTime.getText().toString(): ChangeTime.getText().toString(), jsdays.toString(), Constants.DailyServiceID, ChangePrice.getText().toString(), ChangeQuantity.getText().toString(), brandid, "4".equals(Constants.DailyServiceID)? WagerSalary.getText().toString():salary.getText().toString(), "4".equals(Constants.DailyServiceID)? WagerHours.getText().toString():working_hours.getText().toString(), departmentid, in_time.getText().toString(), out_time.getText().toString()).enqueue(new Callback<EditServiceMilk>() {
            @Override
            public void onResponse(Call<EditServiceMilk> call, Response<EditServiceMilk> response) {
                // Only HTTP 200 reads the body. Any other status shows the error box.
                if (response.code() == 200) {
                    // A body code of "401" opens LoginActivity. There is no else, so the success
                    // box with the server's message is shown in that case as well.
                    if (response.body().getCode().equals("401")) {
                        Intent i = new Intent(context, LoginActivity.class);
                        startActivity(i);
                    }
                    new MessageBox(dsmilkServiceEdit.this, "Success", response.body().getMessage(), "");
                } else {
                    new MessageBox(dsmilkServiceEdit.this, "Oops", "Server not Responding", "", "", "");
                }
            }

            @Override
            public void onFailure(Call<EditServiceMilk> call, Throwable t) {
                // Reached on network errors or when the response cannot be converted.
                new MessageBox(dsmilkServiceEdit.this, "Oops", "Server not Responding", "", "", "");
            }
        });
    }
    /**
     * Day state. The daily, Weekend and Weekly clicks set fixed patterns, while a single-day click
     * flips one flag and then calls Days_logic. save reads Daily, then weekly, then weekend, and
     * only falls back to the single day flags when all three are false.
     */
    boolean mon,tue,wed,fri,sat,sun,thur,weekend,weekly;
    /**
     * Only attaches click listeners. The flags and backgrounds change when the views are clicked.
     */
    private void Days_selected() {
        daily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When turning on, it selects all seven days, lights daily and dims the other two
                // shortcuts. When turning off, it dims every day and clears every flag.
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
                    weekly = false;
                    weekend = false;
                }
            }
        });
        Weekend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When turning on, it keeps only Sun and Sat. When turning off, it redraws just
                // Sun, Sat and Weekend, because the weekday backgrounds are already dim in the
                // weekend pattern.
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
                }

                else {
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
                // When turning on, it keeps Mon–Fri and dims Sun and Sat. When turning off, it
                // dims the weekdays and Weekly, and clears every flag.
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
                }

                else {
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


        Sun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks the background from the old value, then flips the flag. ^= true has the
                // same effect as negating it.
                if (sun)
                    Sun.setBackgroundResource(R.drawable.roundcorner_light);
                else
                    Sun.setBackgroundResource(R.drawable.roundcorner);
                sun ^= true;
                Days_logic();



            }
        });


        Mon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mon)
                    Mon.setBackgroundResource(R.drawable.roundcorner_light);
                else
                    Mon.setBackgroundResource(R.drawable.roundcorner);
                mon ^= true;
                Days_logic();
            }
        });


        Tue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tue)
                    Tue.setBackgroundResource(R.drawable.roundcorner_light);
                else
                    Tue.setBackgroundResource(R.drawable.roundcorner);
                tue ^= true;
                Days_logic();

            }
        });


        Wed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (wed)
                    Wed.setBackgroundResource(R.drawable.roundcorner_light);
                else
                    Wed.setBackgroundResource(R.drawable.roundcorner);
                wed ^= true;
                Days_logic();
            }
        });


        Thr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (thur)
                    Thr.setBackgroundResource(R.drawable.roundcorner_light);
                else
                    Thr.setBackgroundResource(R.drawable.roundcorner);
                thur ^= true;
                Days_logic();

            }
        });


        Fri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fri)
                    Fri.setBackgroundResource(R.drawable.roundcorner_light);
                else
                    Fri.setBackgroundResource(R.drawable.roundcorner);
                fri ^= true;
                Days_logic();
            }
        });


        Sat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sat)
                    Sat.setBackgroundResource(R.drawable.roundcorner_light);
                else
                    Sat.setBackgroundResource(R.drawable.roundcorner);
                sat ^= true;
                Days_logic();
            }
        });

    }

    /**
     * Runs three checks in turn, after a single-day click. Each else branch clears Daily, weekly
     * and weekend, so the flags keep only what the last check allows. For all seven days, the
     * daily background is lit but Daily ends false. For Mon–Fri, weekly ends true and save sends
     * those five days.
     */
    private void Days_logic() {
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

        // For Sun and Sat alone, this lights Weekend and sets weekend. The next check's else then
        // clears weekend again, so save builds the list from sun and sat, giving Sun, Sat.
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

        // Exactly Mon–Fri. This is the only shortcut flag that survives the call, because it is
        // checked last.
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
     * Looks for three-letter day names as substrings of Constants.frequency, which must not be
     * null. For example, "Mon,Thu" lights Mon and Thr. It runs once in onCreate while every flag
     * is still false, so each ^= sets the flag to true. Daily, weekly, weekend and the shortcut
     * backgrounds are left as they are, so save uses the single flags.
     */
    private void Days_prefilled(){
      if(Constants.frequency.contains("Sun")){
          Sun.setBackgroundResource(R.drawable.roundcorner);
          sun ^= true;
      }
      else{
          Sun.setBackgroundResource(R.drawable.roundcorner_light);
      }
        if(Constants.frequency.contains("Mon")){
            Mon.setBackgroundResource(R.drawable.roundcorner);
            mon ^= true;
        }
        else{
            Mon.setBackgroundResource(R.drawable.roundcorner_light);
        }
        if(Constants.frequency.contains("Tue")){
            Tue.setBackgroundResource(R.drawable.roundcorner);
            tue ^= true;
        }
        else{
            Tue.setBackgroundResource(R.drawable.roundcorner_light);
        }
        if(Constants.frequency.contains("Wed")){
            Wed.setBackgroundResource(R.drawable.roundcorner);
            wed ^= true;
        }
        else{
            Wed.setBackgroundResource(R.drawable.roundcorner_light);
        }
        if(Constants.frequency.contains("Thu")){
            Thr.setBackgroundResource(R.drawable.roundcorner);
            thur ^= true;
        }
        else{
            Thr.setBackgroundResource(R.drawable.roundcorner_light);
        }
        if(Constants.frequency.contains("Fri")){
            Fri.setBackgroundResource(R.drawable.roundcorner);
            fri ^= true;
        }
        else{
            Fri.setBackgroundResource(R.drawable.roundcorner_light);
        }
        if(Constants.frequency.contains("Sat")){
            Sat.setBackgroundResource(R.drawable.roundcorner);
            sat ^= true;
        }
        else{
            Sat.setBackgroundResource(R.drawable.roundcorner_light);
        }
    }
    /**
     * Builds the day names to send. For example, the weekend shortcut gives Sat, Sun, while the
     * single flags give any days in Sun–Sat order. If no day is chosen, it shows a toast and sends
     * nothing.
     */
    private void save(){

        ArrayList<String> Selected_days = new ArrayList<>();
        if (Daily) {
            Selected_days.add("Sun");
            Selected_days.add("Mon");
            Selected_days.add("Tue");
            Selected_days.add("Wed");
            Selected_days.add("Thu");
            Selected_days.add("Fri");
            Selected_days.add("Sat");
        } else if (weekly) {
            Selected_days.add("Mon");
            Selected_days.add("Tue");
            Selected_days.add("Wed");
            Selected_days.add("Thu");
            Selected_days.add("Fri");

        } else if (weekend) {
            Selected_days.add("Sat");
            Selected_days.add("Sun");
        } else {
            if (sun == true) {
                Selected_days.add("Sun");
            }

            if (mon == true) {
                Selected_days.add("Mon");
            }
            if (tue == true) {
                Selected_days.add("Tue");
            }

            if (wed == true) {
                Selected_days.add("Wed");
            }

            if (thur == true) {
                Selected_days.add("Thu");
            }
            if (fri == true) {
                Selected_days.add("Fri");
            }

            if (sat == true) {
                Selected_days.add("Sat");
            }
        }

        if (Selected_days.size() == 0) {
            Toast.makeText(context, "Please select the days", Toast.LENGTH_SHORT).show();
        } else {
           UpdateService(Selected_days);
        }
    }
    private void LoadBrandDetails(){

        RetrofitClient.getInstance().getApi().Brands().enqueue(new Callback<brands>() {
            @Override
            public void onResponse(Call<brands> call, Response<brands> response) {
                // Only a 403 status is skipped. An error status without a body is a failure; every
                // other status goes on to read the body.
                if (response.code() != 403) {
                    // An error status without a body is passed to onFailure, which shows the same
                    // error box.
                    if (response.body() == null) { onFailure(call, new HttpException(response)); return; }
                    // A body code of "401" opens LoginActivity. The code still goes on to read the
                    // status below.
                    if (response.body().getCode().equals("401")) {
                        Intent i = new Intent(context, LoginActivity.class);
                        startActivity(i);
                    }
                 // Only the first inner list of data is read, so data must hold at least one list.
                 if(response.body().getStatus().equals("success")){
                     // New lists replace any earlier ones. All three are filled in the same loop,
                     // so index i refers to the same brand in each.
                     brandlist=new ArrayList<>();
                     BrandID=new ArrayList<>();
                     BrandName=new ArrayList<>();
                     for(int i=0;i<response.body().getData().get(0).size();i++){
                         brandlist.add(new BrandModel(response.body().getData().get(0).get(i).getId(),response.body().getData().get(0).get(i).getBrand_name(),""));
                         BrandID.add(response.body().getData().get(0).get(i).getId());
                         BrandName.add(response.body().getData().get(0).get(i).getBrand_name());
                     }
                 }
                 else{
                     new MessageBox(dsmilkServiceEdit.this, "Oops", "Server not Responding", "","","");
                 }
                }
            }

            @Override
            public void onFailure(Call<brands> call, Throwable t) {
                new MessageBox(dsmilkServiceEdit.this, "Oops", "Server not Responding", "","","");
            }
        });


    }
    /**
     * Zero-pads the hour and the minute to two digits. For example, (9, 5) gives "09:05" and (14,
     * 30) gives "14:30". Values of 10 or more are appended to the empty string as they are.
     */
    public void showTime(int hour, int min) {
        String h = "", m = "";
        if (hour < 10)
            h = "0" + hour;
            else
                h+=hour;
        if (min < 10)
            m = "0" + min;
            else
                m+=min;
        String time = h + ":" + m;
        ChangeTime.setText(time);
    }
    /**
     * Same formatting as showTime, but writes into WagerTime.
     */
    public void showWagerTime(int hour, int min) {
        String h = "", m = "";
        if (hour < 10)
            h = "0" + hour;
        else
            h+=hour;
        if (min < 10)
            m = "0" + min;
        else
            m+=min;
        String time = h + ":" + m;
        WagerTime.setText(time);
    }
    /**
     * Adds seconds to the HH:mm form. For example, (8, 0) gives "08:00:00".
     */
    public void InTime(int hour, int min) {
        String h = "", m = "";
        if (hour < 10)
            h = "0" + hour;
        else
            h+=hour;
        if (min < 10)
            m = "0" + min;
        else
            m+=min;
        String time = h + ":" + m;
        in_time.setText(time+":00");
    }

    /**
     * Same as InTime, but writes into out_time.
     */
    public void OutTime(int hour, int min) {
        String h = "", m = "";
        if (hour < 10)
            h = "0" + hour;
        else
            h+=hour;
        if (min < 10)
            m = "0" + min;
        else
            m+=min;
        String time = h + ":" + m;
        out_time.setText(time+":00");
    }
    /**
     * Handles status codes the same way as LoadBrandDetails: a 403 is skipped, and a missing body
     * goes to onFailure. A successful reply fills the department and Id arrays.
     */
    private void department() {
        RetrofitClient.getInstance().getApi().department().enqueue(new Callback<Department>() {
            @Override
            public void onResponse(Call<Department> call, Response<Department> response) {
                if (response.code() != 403) {
                    if (response.body() == null) { onFailure(call, new HttpException(response)); return; }
                    if (response.body().getCode().equals("401")) {
                        Intent i = new Intent(context, LoginActivity.class);
                        startActivity(i);
                    }
                    if (response.body().getStatus().equals("success")) {
                        // Both arrays are sized from the first inner list of data, so each
                        // position i pairs a name with its id.
                        department = new String[response.body().getData().get(0).size()];
                        Id = new String[response.body().getData().get(0).size()];
                        for (int i = 0; i < response.body().getData().get(0).size(); i++) {
                            department[i] = response.body().getData().get(0).get(i).getDepartment_name();
                            Id[i] = response.body().getData().get(0).get(i).getId();
                        }
                        // Replaces the raw id shown in department_id with the matching name. If no
                        // id matches Constants.department_id, the raw text stays, and
                        // UpdateService then finds no department id for it.
                        for (int i = 0; i < Id.length; i++) {
                            if (Id[i].equals(Constants.department_id)) {
                                department_id.setText(department[i]);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Department> call, Throwable t) {
                new MessageBox(dsmilkServiceEdit.this, "Oops", "Server not Responding", "", "", "");
            }
        });
    }

}
