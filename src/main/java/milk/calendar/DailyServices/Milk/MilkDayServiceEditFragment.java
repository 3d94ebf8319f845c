/*
 * Edits one day's record of a daily service, with the fields shown chosen by
 * Constants.DailyServiceID, values 1 to 4. onCreateView reads a MilkDailyPojo and a service master
 * id from the arguments, hides the sections that do not apply to the current type, prefills the
 * rest from the record, and starts loading the brand list. The time dialogs write zero-padded
 * times through InTime and OutTime, and the brand dialog sets both the shown name and brandid. The
 * save text checks the fields the current type needs before calling EditDailyService; the menu
 * save action calls it with no checks. EditDailyService sends every field and reports the result
 * in a MessageBox.
 */
package milk.calendar.DailyServices.Milk;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Calendar;

import milk.calendar.APIData.RetrofitClient;
import milk.calendar.CustomAdapter.BrandAdapter;
import milk.calendar.DailyServices.Common.MessageBox;
import milk.calendar.DailyServices.Milk.Model.EditDailyServiceMilkResponse;
import milk.calendar.DailyServices.Milk.Model.brands;
import milk.calendar.DailyServices.Milk.POJO.MilkDailyPojo;
import milk.calendar.Model.BrandModel;
import milk.calendar.Registration.LoginActivity;
import milk.calendar.common.CommonFunctions;
import milk.calendar.common.Constants;
import milk.calender.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class MilkDayServiceEditFragment extends Fragment {

    /**
     * Set to the current time each time a time dialog opens; the picked time is read from the
     * TimePicker instead.
     */
    public Calendar calendar;
    View view;

    Context context;
    Switch halfday;

    /**
     * Each input has a matching layout in the next declaration, and onCreateView sets the
     * visibility of both for the current type.
     */
    TextInputEditText fmdse_brand,fmdse_qty, fmdse_price,fmdse_notes,
    fmdse_intime,fmdse_outtime,fmdse_workhours,fmdse_wager_type;

    TextInputLayout fmdse_brand_layout, fmdse_qty_layout, fmdse_price_layout, fmdse_notes_layout,
            fmdse_intime_layout,fmdse_outtime_layout,fmdse_workhours_layout, fmdse_wager_type_layout;


    /**
     * Record being edited, taken from the arguments; its date and original brand id feed the edit
     * request.
     */
    MilkDailyPojo milkDailyPojo;
    Switch attendance;

    /**
     * Stays null until LoadBrandDetails gets a success response, then holds id and name pairs from
     * the first inner list of the brand data.
     */
    ArrayList<BrandModel> brandlist;
    /**
     * Read from the IDKEY argument; Bundle.getInt gives 0 when that key is absent.
     */
    int user_service_master_id = 0;
    /**
     * Starts as the record's brand id and changes only when a brand is picked, so a save without
     * picking sends the original brand.
     */
    String brandid = "";

    CommonFunctions commonFunctions;

    /**
     * Shared by the in-time and out-time dialogs; each click points it at the picker of the dialog
     * it just built, and that dialog's Ok handler reads it.
     */
    public TimePicker timePicker1;

    /**
     * Section containers that onCreateView shows or hides by service type.
     */
    LinearLayout employee,working,milk;
    ImageView back;
    TextView save;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment receive option item callbacks such as the action_save item handled
        // below.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate( R.layout.dsmilk_fragment_m_day_service_edit, container, false );
        context = getContext();
        // The arguments must carry a serialized MilkDailyPojo under MILKDAILYPOJOKEY; if they are
        // missing, the brandid read on the next line throws.
        milkDailyPojo =  (MilkDailyPojo) getArguments().getSerializable( Constants.MILKDAILYPOJOKEY );
        brandid = milkDailyPojo.getBrandid();
        user_service_master_id = getArguments().getInt( Constants.IDKEY );

        attendance = view.findViewById( R.id.attendance );
        fmdse_brand = view.findViewById( R.id.fmdse_brand );
        fmdse_qty = view.findViewById( R.id.fmdse_qty );
        fmdse_price = view.findViewById( R.id.fmdse_price );
        fmdse_notes = view.findViewById( R.id.fmdse_notes );

        fmdse_brand_layout = view.findViewById( R.id.fmdse_brand_layout );
        fmdse_qty_layout = view.findViewById( R.id.fmdse_qty_layout );
        fmdse_price_layout = view.findViewById( R.id.fmdse_price_layout );
        fmdse_notes_layout = view.findViewById( R.id.fmdse_notes_layout );

        fmdse_intime = view.findViewById( R.id.fmdse_intime );
        fmdse_outtime = view.findViewById( R.id.fmdse_outtime );

        fmdse_intime_layout = view.findViewById( R.id.fmdse_intime_layout );
        fmdse_outtime_layout = view.findViewById( R.id.fmdse_outtime_layout );

        fmdse_workhours = view.findViewById( R.id.fmdse_workhours );
        fmdse_wager_type = view.findViewById( R.id.fmdse_wager_type );

        fmdse_workhours_layout = view.findViewById( R.id.fmdse_workhours_layout );
        fmdse_wager_type_layout = view.findViewById( R.id.fmdse_wager_type_layout );

        milk = view.findViewById( R.id.milk );
        halfday = view.findViewById( R.id.halfday );
        employee = view.findViewById( R.id.employee );
        working = view.findViewById( R.id.working );
        back = view.findViewById( R.id.back );
        save = view.findViewById( R.id.save );


        commonFunctions = new CommonFunctions();

        back.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the whole host activity rather than popping this fragment.
                getActivity().finish();
            }
        } );
        save.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every empty field gets an error mark, including fields hidden for this type;
                // only the checks that follow decide whether a save is sent.
                if (TextUtils.isEmpty( fmdse_brand.getText().toString() )) {
                    fmdse_brand.setError( "This field is required" );
                }
                if (TextUtils.isEmpty( fmdse_qty.getText().toString() )) {
                    fmdse_qty.setError( "This field is required" );
                }

                if (TextUtils.isEmpty( fmdse_price.getText().toString() )) {
                    fmdse_price.setError( "This field is required" );
                }

                if (TextUtils.isEmpty( fmdse_notes.getText().toString() )) {
                    fmdse_notes.setError( "This field is required" );
                }

                if (TextUtils.isEmpty( fmdse_intime.getText().toString() )) {
                    fmdse_intime.setError( "This field is required" );
                }
                if (TextUtils.isEmpty( fmdse_outtime.getText().toString() )) {
                    fmdse_outtime.setError( "This field is required" );
                }
                if (TextUtils.isEmpty( fmdse_workhours.getText().toString() )) {
                    fmdse_workhours.setError( "This field is required" );
                }
                // Type 1 saves once brand, quantity and price are filled; empty notes are marked
                // but do not block it.
                if( Constants.DailyServiceID == "1" ) {

                    if (!fmdse_brand.getText().toString().equals( "" ) && !fmdse_qty.getText().toString().equals( "" ) && !fmdse_price.getText().toString().equals( "" )) {
                        EditDailyService();
                    }
                }
                // Type 2 needs only notes.
                if( Constants.DailyServiceID == "2" ) {

                    if (!(fmdse_notes.getText().toString().equals( "" ))) {
                        EditDailyService();
                    }

                }
                // Type 3 needs notes and both the in and out times.
                if( Constants.DailyServiceID == "3" ) {

                    if (!fmdse_notes.getText().toString().equals( "" ) && !fmdse_intime.getText().toString().equals( "" ) && !fmdse_outtime.getText().toString().equals( "" )) {
                        EditDailyService();
                    }

                    }
                    // Type 4 needs work hours and notes; a type matching none of the four never
                    // saves from here.
                    if( Constants.DailyServiceID == "4" ) {

                        if (!fmdse_workhours.getText().toString().equals( "" ) && !fmdse_notes.getText().toString().equals( "" )) {
                        EditDailyService();
                    }
                }
            }
        } );

        fmdse_intime.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LayoutInflater factory = getLayoutInflater();
                // The picker layout is inflated anew per click, so each dialog holds its own
                // TimePicker.
                final View dialogView = factory.inflate(R.layout.custom_timepicker, null);
                timePicker1 = dialogView.findViewById(R.id.timePicker1);
                calendar = Calendar.getInstance();


                AlertDialog.Builder alertDialogBuilder =
                        new AlertDialog.Builder(dialogView.getContext());
                alertDialogBuilder.setView(dialogView);
                alertDialogBuilder.setCancelable(true);

                // The only button, labelled Ok, sits in the negative slot; pressing it is what
                // copies the picked time into the field, while cancelling the dialog leaves the
                // field as it was.
                alertDialogBuilder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The hour is in 24-hour form, 0 to 23, which InTime pads to two digits.
                        int hour = timePicker1.getCurrentHour();
                        int minute = timePicker1.getCurrentMinute();

                        InTime(hour, minute);
                        dialog.dismiss();

                    }
                });

                AlertDialog dialog = alertDialogBuilder.create();
                dialog.show();

            }
        } );

        fmdse_outtime.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater factory = getLayoutInflater();
                final View dialogView = factory.inflate(R.layout.custom_timepicker, null);
                // Reassigning the shared field here means this dialog's Ok handler reads its own
                // picker.
                timePicker1 = dialogView.findViewById(R.id.timePicker1);
                calendar = Calendar.getInstance();


                AlertDialog.Builder alertDialogBuilder =
                        new AlertDialog.Builder(dialogView.getContext());
                alertDialogBuilder.setView(dialogView);
                alertDialogBuilder.setCancelable(true);

                alertDialogBuilder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        int hour = timePicker1.getCurrentHour();
                        int minute = timePicker1.getCurrentMinute();

                        // Same padding as the in-time path, written to the out-time field instead.
                        OutTime(hour, minute);
                        dialog.dismiss();

                    }
                });

                AlertDialog dialog = alertDialogBuilder.create();
                dialog.show();
            }
        } );



        // Type 1 keeps attendance, brand, quantity, price and notes, and hides the time and
        // work-hour inputs.
        if( Constants.DailyServiceID == "1" ) {

            employee.setVisibility(View.GONE);

            attendance.setChecked( milkDailyPojo.isIspresent() );

            fmdse_brand.setText( milkDailyPojo.getBrand() );
            // Concatenating with an empty string turns the number into text; a null value would
            // show as the text null.
            fmdse_qty.setText( ""+milkDailyPojo.getQty() );
            fmdse_price.setText( ""+milkDailyPojo.getRate() );
            fmdse_notes.setText( ""+milkDailyPojo.getNotes() );


            fmdse_intime.setVisibility( View.GONE );
            fmdse_outtime.setVisibility( View.GONE );
            fmdse_intime_layout.setVisibility( View.GONE );
            fmdse_outtime_layout.setVisibility( View.GONE );


            fmdse_workhours.setVisibility( View.GONE );
            fmdse_wager_type.setVisibility( View.GONE );

            fmdse_workhours_layout.setVisibility( View.GONE );
            fmdse_wager_type_layout.setVisibility( View.GONE );

            working.setVisibility( View.GONE );


        } else if( Constants.DailyServiceID == "2" ) {

            // Type 2 hides brand, quantity, price, the times and the work-hour inputs, leaving
            // attendance and notes.
            milk.setVisibility( View.GONE );
            employee.setVisibility(View.GONE);

            fmdse_brand_layout.setVisibility( View.GONE );
            fmdse_qty_layout.setVisibility( View.GONE );
            fmdse_price_layout.setVisibility( View.GONE );

            fmdse_brand.setVisibility( View.GONE );
            fmdse_qty.setVisibility( View.GONE );
            fmdse_price.setVisibility( View.GONE );

            fmdse_intime.setVisibility( View.GONE );
            fmdse_outtime.setVisibility( View.GONE );
            fmdse_intime_layout.setVisibility( View.GONE );
            fmdse_outtime_layout.setVisibility( View.GONE );


            attendance.setChecked( milkDailyPojo.isIspresent() );
            fmdse_notes.setText( ""+milkDailyPojo.getNotes() );

            fmdse_workhours.setVisibility( View.GONE );
            fmdse_wager_type.setVisibility( View.GONE );

            fmdse_workhours_layout.setVisibility( View.GONE );
            fmdse_wager_type_layout.setVisibility( View.GONE );

            working.setVisibility( View.GONE );

        } else if( Constants.DailyServiceID == "3" ) {

            // Type 3 keeps attendance, half day, in and out times and notes, and hides brand,
            // quantity, price and the work-hour inputs.
            milk.setVisibility( View.GONE );
            working.setVisibility(View.GONE);

            fmdse_brand_layout.setVisibility( View.GONE );
            fmdse_qty_layout.setVisibility( View.GONE );
            fmdse_price_layout.setVisibility( View.GONE );

            fmdse_brand.setVisibility( View.GONE );
            fmdse_qty.setVisibility( View.GONE );
            fmdse_price.setVisibility( View.GONE );


            // Shows the raw half-day value as a toast each time this type is opened.
            Toast.makeText( getContext(), milkDailyPojo.getIs_half_day(), Toast.LENGTH_SHORT ).show();

            // A null half-day value leaves the switch at its layout default; only the exact text
            // true checks it, and any other text unchecks it.
            if( milkDailyPojo.getIs_half_day() != null) {

                if ( milkDailyPojo.getIs_half_day().equals("true") ) {
                    halfday.setChecked( true );
                } else {
                    halfday.setChecked( false );
                }
            }

            // Only in time is tested: when it is null, both fields take the Constants defaults,
            // even if the record has an out time.
            if( milkDailyPojo.getIn_time() == null ) {
                fmdse_intime.setText( Constants.in_time );
                fmdse_outtime.setText( Constants.out_time );
            } else {
                fmdse_intime.setText( ""+milkDailyPojo.getIn_time() );
                fmdse_outtime.setText( ""+milkDailyPojo.getOut_time() );
            }


            fmdse_notes.setText( ""+milkDailyPojo.getNotes() );

            attendance.setChecked( milkDailyPojo.isIspresent() );

            fmdse_workhours.setVisibility( View.GONE );
            fmdse_wager_type.setVisibility( View.GONE );

            fmdse_workhours_layout.setVisibility( View.GONE );
            fmdse_wager_type_layout.setVisibility( View.GONE );

        } else if( Constants.DailyServiceID == "4" ) {

            // Type 4 keeps attendance, work hours, wager type and notes, and hides brand,
            // quantity, price and both times.
            milk.setVisibility( View.GONE );
            employee.setVisibility(View.GONE);

            fmdse_brand_layout.setVisibility( View.GONE );
            fmdse_qty_layout.setVisibility( View.GONE );
            fmdse_price_layout.setVisibility( View.GONE );

            fmdse_brand.setVisibility( View.GONE );
            fmdse_qty.setVisibility( View.GONE );
            fmdse_price.setVisibility( View.GONE );

            attendance.setChecked( milkDailyPojo.isIspresent() );

            fmdse_intime.setVisibility( View.GONE );
            fmdse_outtime.setVisibility( View.GONE );
            fmdse_intime_layout.setVisibility( View.GONE );
            fmdse_outtime_layout.setVisibility( View.GONE );


            // A null work-hours value falls back to Constants.work_hours; wager type has no
            // fallback and shows null as text.
            if( milkDailyPojo.getWork_hours() == null  ) {
                fmdse_workhours.setText(""+Constants.work_hours );
            } else {
                fmdse_workhours.setText( ""+milkDailyPojo.getWork_hours() );
            }
            fmdse_wager_type.setText( ""+milkDailyPojo.getWager_type() );
            fmdse_notes.setText( ""+milkDailyPojo.getNotes() );

        }


        // The load is asynchronous. brandlist stays null until a success response arrives, and the
        // brand picker below builds its adapter from it, so until then a tap does nothing.
        LoadBrandDetails();

        fmdse_brand.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (brandlist == null) {
                    return;
                }
                LayoutInflater factory = getLayoutInflater();
                View dialogView = factory.inflate( R.layout.dropdown_list, null );
                ListView lstView = dialogView.findViewById( R.id.cust_l );
                EditText textSearch = dialogView.findViewById( R.id.txtsearch );


                // Each opening builds a new adapter over brandlist, so the search box starts with
                // no filter.
                BrandAdapter brandAdapter = new BrandAdapter( getActivity(), brandlist );
                lstView.setAdapter( brandAdapter );

                textSearch.addTextChangedListener( new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Typing narrows the adapter, so list positions refer to filtered rows;
                        // the click handler reads the item back from the adapter for that reason.
                        brandAdapter.getFilter().filter(s);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                } );

                AlertDialog.Builder alertDialogBuilder =
                        new AlertDialog.Builder( dialogView.getContext() );
                alertDialogBuilder.setView( dialogView );
                alertDialogBuilder.setCancelable( true );



                // The dialog is created before the item listener is set, so that listener can
                // dismiss it once a brand is chosen.
                final AlertDialog dialog = alertDialogBuilder.create();

                lstView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        fmdse_brand.setText( ((BrandModel) brandAdapter.getItem( position )).getName() );
                        // Picking stores the brand id next to the shown name; EditDailyService
                        // sends brandid, not the text in the brand field.
                        brandid = ((BrandModel) brandAdapter.getItem( position )).getId();
                        dialog.dismiss();
                    }
                });

                alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        } );


        return view;
    }

    /**
     * Sends every field whatever the service type, so hidden fields go with the text they hold,
     * which may be empty or prefilled. A checked attendance switch sends "0" and an unchecked one
     * sends "1". The argument between in time and out time is the half-day switch, "1" or "0". The
     * progress dialog cannot be cancelled and is dismissed on every handled path.
     */
    private  void EditDailyService() {

        // Created per call and captured by both callbacks below, which close it when they handle
        // the result.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        // The id and the record date go as strings; the date uses its toString form, so its format
        // follows the type getDate returns.
        RetrofitClient.getInstance().getApi().editDailyServiceMilk(String.valueOf( user_service_master_id ), milkDailyPojo.getDate().toString(),
                fmdse_price.getText().toString(),
                fmdse_qty.getText().toString(),
                (attendance.isChecked()? "0":"1"),
                fmdse_notes.getText().toString(),
                brandid,
                fmdse_workhours.getText().toString(),
                fmdse_wager_type.getText().toString(),
                fmdse_intime.getText().toString(),
                halfday.isChecked() ? "1" : "0",
                fmdse_outtime.getText().toString()).enqueue(new Callback<EditDailyServiceMilkResponse>() {
            @Override
            public void onResponse(Call<EditDailyServiceMilkResponse> call, Response<EditDailyServiceMilkResponse> response) {

                // A 403 only closes the progress dialog; no message is shown and no other path
                // runs.
                if(response.code() == 403) {
                    progressDialog.dismiss();
                }
                else if (response.body() == null) {
                    // A response without a body is passed to onFailure, so it closes the dialog
                    // and shows the same server message as a network failure.
                    onFailure(call, new HttpException(response));
                }
                else {

                    // A 401 code opens the login screen, and the status check below still runs
                    // afterwards.
                    if(response.body().getCode().equals( "401" )) {
                        progressDialog.dismiss();
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);

                    }

                    if (response.body().getStatus().equals("success")) {

                        progressDialog.dismiss();

                        // A success only shows a message; the screen stays open and the record
                        // object is not updated with the edited values.
                        new MessageBox( getActivity(), "Success", "Daily Service is Edited.", "" );


                    } else {

                        progressDialog.dismiss();

                        // Any other status shows the message from the response body in the error
                        // box.
                        new MessageBox( getActivity(), "Oops", response.body().getMsg(), "", "", "" );

                    }
                }

            }

            @Override
            public void onFailure(Call<EditDailyServiceMilkResponse> call, Throwable t) {

                // Runs for network errors and for bodiless responses routed here from onResponse.
                progressDialog.dismiss();
                new MessageBox( getActivity(), "Oops", "Server not Responding", "", "", "" );

            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //save action
        if (item.getItemId() == R.id.action_save) {
            // Saves without the field checks that the save text runs first.
            EditDailyService();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the brands once per onCreateView and builds brandlist from the id and brand name of
     * each entry in the first inner list of data; the third BrandModel argument is always empty.
     * Until that succeeds the brand picker does nothing.
     */
    private void LoadBrandDetails() {


        RetrofitClient.getInstance().getApi().Brands().enqueue( new Callback<brands>() {
            @Override
            public void onResponse(Call<brands> call, Response<brands> response) {

                // A 403 is ignored and leaves brandlist as it was.
                if(response.code() != 403 ){
                    if (response.body() == null) { onFailure(call, new HttpException(response)); return; }

                    // A 401 opens the login screen, then falls through to the status check below.
                    if(response.body().getCode().equals( "401" )) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);

                    }

                    if(response.body().getStatus().equals( "success" ) ) {

                        // A fresh list replaces any earlier one, so brands are never appended
                        // twice.
                        brandlist = new ArrayList<>(  ) ;

                        // Only outer index 0 is read; an empty outer list throws here, while an
                        // empty inner list gives an empty brandlist, whose picker opens with no
                        // rows.
                        for(int i = 0; i < response.body().getData().get( 0 ).size(); i++) {
                            brandlist.add( new BrandModel( response.body().getData().get( 0 ).get( i ).getId() ,
                                    response.body().getData().get( 0 ).get( i ).getBrand_name(),
                                    ""
                            ) );
                        }

                    } else {

                        // On a non-success status brandlist keeps its old value, which may be
                        // null, and only a toast reports it.
                        Toast.makeText( context, response.body().getMessage(), Toast.LENGTH_SHORT ).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<brands> call, Throwable t) {

                // A failure leaves brandlist unchanged, so a null list keeps the brand picker
                // inert.
                new MessageBox( getActivity(), "Oops", "Server not Responding", "", "", "" );
            }
        } );


    }

    /**
     * Writes the picked time as zero-padded HH:mm:00 into the in-time field; for example hour 9,
     * minute 5 gives 09:05:00, and hour 14, minute 30 gives 14:30:00.
     */
    public void InTime(int hour, int minute){

        String h="",m="";

        if(hour < 10){
            h ="0"+hour;
        }else{
            h=""+hour;
        }

        if(minute < 10){
            m ="0"+minute;
        }else{
            m=""+minute;
        }
        fmdse_intime.setText(h+":"+m+":"+"00");

    }

    /**
     * Same padding as InTime but for the out-time field; hour 0, minute 0 gives 00:00:00, and hour
     * 23, minute 7 gives 23:07:00.
     */
    public void OutTime(int hour, int minute){

        String h="",m="";

        if(hour < 10){
            h ="0"+hour;
        }else{
            h=""+hour;
        }

        if(minute < 10){
            m ="0"+minute;
        }else{
            m=""+minute;
        }
        fmdse_outtime.setText(h+":"+m+":"+"00");

    }



}
