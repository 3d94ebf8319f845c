/*
 * Collects a phone number and a dial code, asks the server about that number, then routes on the
 * reply and on datacontainer.otp_type, which the login screen sets just before starting this one.
 * In "Password_Reset" mode a "success" reply leads to OTPSend and any other status shows the
 * server message. In any other mode, "success" stores the number and returns to LoginActivity, and
 * any other status leads to OTPSend. Countrycode() loads the dial codes asynchronously into three
 * parallel arrays that the picker dialog reads. The contact icon fills the number field through
 * the onGetContactClickedComplete callback.
 */
package milk.calendar.Registration;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import milk.calendar.APIData.RetrofitClient;
import milk.calendar.DailyServices.Common.CommonInterface;
import milk.calendar.DailyServices.Common.GetContactList;
import milk.calendar.DailyServices.Common.MessageBox;
import milk.calendar.DailyServices.Common.Model.ContactPOJO;
import milk.calendar.Model.CountryCode;
import milk.calendar.Registration.Model.SendOTP_Response;
import milk.calendar.Registration.Model.check;
import milk.calendar.common.Constants;
import milk.calendar.helper.datacontainer;
import milk.calender.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Implementing GetContactClicked lets the activity itself be handed to GetContactList as the
 * receiver of the picked contact.
 */
public class CreateAccount extends AppCompatActivity implements CommonInterface.GetContactClicked<ContactPOJO> {

    private TextView otp;
    private EditText PhoneNo;
    private TextView signin;
    private TextView create_account;
    private EditText phone_code;
    private Context context;
    /**
     * Phonecode, Phonecode_name and iso2 are parallel arrays filled by Countrycode(), so index y
     * refers to the same country in all three. They stay null until the country list arrives.
     */
    private String[] Phonecode = null;
    private String[] Phonecode_name = null;
    private String[] iso2 = null;
    private ImageView get_contact_iv;
    /**
     * Holds this activity as the contact callback, because inside the anonymous click listener
     * `this` would be the listener rather than the activity.
     */
    CommonInterface.GetContactClicked<ContactPOJO> contactClicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.reg_activity_create_account);
        context = this;
        getSupportActionBar().hide();
        otp = findViewById(R.id.otp);
        PhoneNo = findViewById(R.id.PhoneNo);
        signin = findViewById(R.id.signin);
        create_account = findViewById(R.id.create_account);
        phone_code = findViewById(R.id.phonecode);
        get_contact_iv = findViewById(R.id.get_contact_iv);
        contactClicked = this;
        // The request is asynchronous, so the code arrays are still null while the listeners below
        // are attached; the picker's null check covers that gap.
        Countrycode();

        get_contact_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only starts the contact pick; the chosen contact arrives later in
                // onGetContactClickedComplete.
                new GetContactList(CreateAccount.this, contactClicked);
            }
        });

        phone_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the country list has loaded, or if loading failed, tapping the code field
                // does nothing.
                if(Phonecode_name != null) {
                    View row_view = getLayoutInflater().inflate(R.layout.dropdown_list, null);
                    ListView listView = row_view.findViewById(R.id.cust_l);
                    EditText tcust = row_view.findViewById(R.id.txtsearch);

                    // The adapter shows the "+code name" labels built in Countrycode(), in the
                    // same order as the three arrays.
                    final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.support_simple_spinner_dropdown_item, Phonecode_name);
                    listView.setAdapter(dataAdapter);

                    tcust.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            // Filtering reorders and shortens the visible list, so a clicked
                            // position no longer matches an array index; the click handler
                            // therefore matches by label text.
                            dataAdapter.getFilter().filter(charSequence);
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                        }
                    });

                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(row_view.getContext());
                    alertDialog.setView(row_view);
                    alertDialog.setCancelable(true);
                    final AlertDialog pickerDialog = alertDialog.create();


                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            // Compares the clicked label with every name. For example, if it
                            // equals Phonecode_name[5], the field gets Phonecode[5] and
                            // Constants.ISO2 gets iso2[5]. If two labels were identical, the last
                            // match would win.
                            for(int y = 0; y < Phonecode.length; y++) {
                                if (dataAdapter.getItem(position).equals(Phonecode_name[y])) {
                                    EditText country_code = findViewById(R.id.phonecode);
                                    country_code.setText(Phonecode[y]);
                                    // The ISO code goes into a static field, so it outlives this
                                    // activity.
                                    Constants.ISO2 = iso2[y];
                                }
                            }
                            // The dialog closes even when no label matched.
                            pickerDialog.dismiss();
                        }
                    });
                    alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    pickerDialog.show();
                }
            }
        });
        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
            }
        });

        // Reset mode is fixed when the screen is created: the button text changes and the code
        // field is hidden.
        if(datacontainer.otp_type.equals("Password_Reset")) {
            create_account.setText("Change Password");
            phone_code.setVisibility(View.GONE);
        }

        otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks run before the combined test, so both empty fields are flagged in
                // one tap instead of one at a time.
                if (TextUtils.isEmpty(phone_code.getText().toString())) {
                    phone_code.setError("This field is required");
                }
                if (TextUtils.isEmpty(PhoneNo.getText().toString())) {
                    PhoneNo.setError("This field is required");
                }
                // The server check starts only when both fields have text.
                if(!PhoneNo.getText().toString().equals("") && !phone_code.getText().toString().equals("")) {
                    checkexist();
                }
            }
        });
    }

    /**
     * Sends only the number, without the dial code. The progress dialog cannot be cancelled, so
     * every branch below has to dismiss it.
     */
    private void checkexist() {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        RetrofitClient.getInstance().getApi()
                .checkexistance(PhoneNo.getText().toString())
                .enqueue(new Callback<check>() {
                    @Override
                    public void onResponse(Call<check> call, Response<check> response) {
                        // A 403 closes the dialog silently, with no message and no navigation.
                        if (response.code() == 403) {
                            progressDialog.dismiss();
                        } else if (response.body() == null) {
                            // A missing body is routed into onFailure by calling it directly, so
                            // it gets the same dismissal and "Server not Responding" toast.
                            onFailure(call, new HttpException(response));
                        } else if (response.body().getStatus().equals("success")) {
                            progressDialog.dismiss();
                            if(datacontainer.otp_type.equals("Password_Reset")) {
                                OTPSend();
                            } else {
                                Toast.makeText(context, response.body().getMessage(),Toast.LENGTH_SHORT).show();
                                // Saved so LoginActivity can prefill its username field from
                                // datacontainer.phoneNo.
                                datacontainer.phoneNo = PhoneNo.getText().toString();
                                datacontainer.phone_code =phone_code.getText().toString();
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            progressDialog.dismiss();
                            if(datacontainer.otp_type.equals("Password_Reset")) {
                                Toast.makeText(context, response.body().getMessage(),Toast.LENGTH_SHORT).show();
                            }
                            else {
                                // Outside reset mode, any status other than "success" goes on to
                                // request an OTP.
                                OTPSend();
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<check> call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(context, "Server not Responding", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * On "success" it stores the number and code for OTPVerify and opens that screen. Any other
     * status, including 403, only closes the dialog without a message; another HTTP error goes to
     * onFailure.
     */
    private void OTPSend() {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        // Sends the number, an empty second argument and the literal "password_reset", whatever
        // the current mode is.
        RetrofitClient.getInstance().getApi()
                .OTP(
                        PhoneNo.getText().toString(),
                        "",
                        "password_reset"
                )
                .enqueue(new Callback<SendOTP_Response>() {
                    @Override
                    public void onResponse(Call<SendOTP_Response> call, Response<SendOTP_Response> response) {
                        if (response.code() == 403) {
                            progressDialog.dismiss();
                            //no reaction
                        } else if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                        } else if (response.body().getStatus().equals("success")) {
                            progressDialog.dismiss();
                            datacontainer.phoneNo = PhoneNo.getText().toString();
                            datacontainer.phone_code =phone_code.getText().toString();
                            Intent intent = new Intent(context, OTPVerify.class);
                            startActivity(intent);

                        } else {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<SendOTP_Response> call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(context, "Server not Responding", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Only the first entry of the response data is read, and its size sets the length of all three
     * arrays, which keeps index j aligned across them.
     */
    private void Countrycode() {
        RetrofitClient.getInstance().getApi()
                .Countrycodes()
                .enqueue(new Callback<CountryCode>() {
                    @Override
                    public void onResponse(Call<CountryCode> call, Response<CountryCode> response) {
                        if(response.code() == 200) {
                            // A body code of "401" opens LoginActivity, but the arrays below are
                            // still filled from the same body.
                            if (response.body().getCode().equals("401")) {
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                            }
                            Phonecode = new String[response.body().getData().get(0).size()];
                            Phonecode_name = new String[response.body().getData().get(0).size()];
                            iso2 = new  String[response.body().getData().get(0).size()];
                            for (int j = 0; j < response.body().getData().get(0).size(); j++) {
                                Phonecode[j] = response.body().getData().get(0).get(j).getPhonecode();
                                // Builds the picker label from the dial code and the name. For
                                // example, code "44" and name "United Kingdom" give "+44 United
                                // Kingdom".
                                Phonecode_name[j] = "+" + response.body().getData().get(0).get(j).getPhonecode() + " " + response.body().getData().get(0).get(j).getName();
                                iso2[j] = response.body().getData().get(0).get(j).getIso2();
                            }
                        } else {
                            // Any status other than 200 leaves the arrays null, so the picker
                            // stays inert.
                            new MessageBox(CreateAccount.this,"Oops", "Server not Responding", "", "","");
                        }
                    }

                    @Override
                    public void onFailure(Call<CountryCode> call, Throwable t) {
                        new MessageBox(CreateAccount.this,"Oops", "Server not Responding", "", "","");
                    }
                });
    }

    @Override
    public void onGetContactClickedComplete(ContactPOJO data) {
        if (data != null) {
            String mobile = data.mobileNumber.trim().replace(" ", "").replace("+91", "");
            PhoneNo.setText(mobile);
        }
    }
}
