/*
 * Drives a two-step form: the first tap sends the typed OTP for the stored number, and success
 * reveals the hidden details panel; the second tap sends either a registration or a password
 * reset. The mode is fixed once in onCreate from datacontainer.otp_type and kept in reset, which
 * both the form layout and the submit branch read. Each network call shows a blocking progress
 * dialog, and its callback, delivered on the main thread by RetrofitClient, dismisses it before
 * touching any views.
 */
package milk.calendar.Registration;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import milk.calendar.APIData.RetrofitClient;
import milk.calendar.DailyServices.Common.MessageBox;
import milk.calendar.Registration.Model.PasswordResetResponse;
import milk.calendar.Registration.Model.RegistrationResponse;
import milk.calendar.Registration.Model.VerifyOTP_Response;
import milk.calendar.helper.datacontainer;
import milk.calender.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Checks the OTP sent to datacontainer.phoneNo. Once it is right, the same screen asks for a name
 * and password and registers the number, or, when datacontainer.otp_type is "Password_Reset",
 * asks for the new password and resets it. Both end on LoginActivity, which prefills
 * datacontainer.phoneNo.
 */
public class OTPVerify extends AppCompatActivity {

    private EditText otp;
    private EditText name;
    private EditText password;
    private Button verify;
    private Button submit;
    private LinearLayout details;
    private Context context;
    /**
     * True when datacontainer.otp_type is exactly "Password_Reset"; it is set once, so changing
     * otp_type later does not switch this screen's mode.
     */
    private boolean reset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.reg_activity_otp_verify);
        context = this;
        otp = findViewById(R.id.otp);
        name = findViewById(R.id.name);
        password = findViewById(R.id.password);
        verify = findViewById(R.id.verify);
        submit = findViewById(R.id.submit);
        details = findViewById(R.id.details);

        // Comparing from the literal side keeps a null otp_type from throwing and treats it as
        // registration.
        reset = "Password_Reset".equals(datacontainer.otp_type);
        if (reset) {
            // Reset mode hides the name field, so submit skips its check and only a new password
            // is sent.
            name.setVisibility(View.GONE);
            password.setHint("New password");
            submit.setText("Change Password");
        }

        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(otp.getText().toString())) {
                    otp.setError("This field is required");
                    return;
                }
                VerifyOTP();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name check runs only in registration mode, because in reset mode the field
                // is hidden and would always be empty.
                if (!reset && TextUtils.isEmpty(name.getText().toString())) {
                    name.setError("This field is required");
                    return;
                }
                if (TextUtils.isEmpty(password.getText().toString())) {
                    password.setError("This field is required");
                    return;
                }
                if (reset) {
                    ResetPassword();
                } else {
                    Register();
                }
            }
        });
    }

    /**
     * A right OTP locks the OTP field and shows the name and password fields; anything else shows
     * the server's message.
     */
    private void VerifyOTP() {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        // Not cancelable, so the user cannot tap verify again while a request is in flight; both
        // callbacks dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        RetrofitClient.getInstance().getApi()
                .Verify_OTP(datacontainer.phoneNo, "", otp.getText().toString())
                .enqueue(new Callback<VerifyOTP_Response>() {
                    @Override
                    public void onResponse(Call<VerifyOTP_Response> call, Response<VerifyOTP_Response> response) {
                        progressDialog.dismiss();
                        // Any HTTP status other than 200 is treated as the server being down,
                        // before the body is read; the two-string MessageBox only closes its
                        // dialog, so the user stays here to retry.
                        if (response.code() != 200) {
                            new MessageBox(OTPVerify.this, "Oops", "Server not Responding", "", "");
                        } else if (response.body().getStatus().equals("success")) {
                            // Disabling the field keeps the verified OTP from being changed, and
                            // hiding verify leaves submit as the only action.
                            otp.setEnabled(false);
                            verify.setVisibility(View.GONE);
                            details.setVisibility(View.VISIBLE);
                        } else {
                            // A 200 whose status is not "success" shows the server's own message.
                            new MessageBox(OTPVerify.this, "Oops", response.body().getMessage(), "", "");
                        }
                    }

                    @Override
                    public void onFailure(Call<VerifyOTP_Response> call, Throwable t) {
                        progressDialog.dismiss();
                        // Network errors and unreadable bodies both land in onFailure with the
                        // same message.
                        new MessageBox(OTPVerify.this, "Oops", "Server not Responding", "", "");
                    }
                });
    }

    /**
     * Registers the number with the name, password and phone code; the address fields and email
     * are left out of the request.
     */
    private void Register() {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        // The same datacontainer.phoneNo that received the OTP becomes the account's number, so it
        // must not change between verify and submit.
        RetrofitClient.getInstance().getApi()
                .Register(name.getText().toString(), password.getText().toString(), datacontainer.phoneNo,
                        null, null, null, null, null, null, datacontainer.phone_code)
                .enqueue(new Callback<RegistrationResponse>() {
                    @Override
                    public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
                        progressDialog.dismiss();
                        if (response.code() != 200) {
                            new MessageBox(OTPVerify.this, "Oops", "Server not Responding", "", "");
                        } else if (response.body().getStatus().equals("success")) {
                            // On success only a short toast shows, because the screen finishes at
                            // once inside openLogin.
                            Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            openLogin();
                        } else {
                            new MessageBox(OTPVerify.this, "Oops", response.body().getMessage(), "", "");
                        }
                    }

                    @Override
                    public void onFailure(Call<RegistrationResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        new MessageBox(OTPVerify.this, "Oops", "Server not Responding", "", "");
                    }
                });
    }

    /**
     * Mirrors Register: the same progress dialog, 200 check and success toast, but it calls
     * resetpassword and ends on the login screen the same way.
     */
    private void ResetPassword() {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        RetrofitClient.getInstance().getApi()
                .resetpassword(datacontainer.phoneNo, password.getText().toString())
                .enqueue(new Callback<PasswordResetResponse>() {
                    @Override
                    public void onResponse(Call<PasswordResetResponse> call, Response<PasswordResetResponse> response) {
                        progressDialog.dismiss();
                        if (response.code() != 200) {
                            new MessageBox(OTPVerify.this, "Oops", "Server not Responding", "", "");
                        } else if (response.body().getStatus().equals("success")) {
                            Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            openLogin();
                        } else {
                            new MessageBox(OTPVerify.this, "Oops", response.body().getMessage(), "", "");
                        }
                    }

                    @Override
                    public void onFailure(Call<PasswordResetResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        new MessageBox(OTPVerify.this, "Oops", "Server not Responding", "", "");
                    }
                });
    }

    /**
     * CLEAR_TOP returns to a login screen already below this one (dropping CreateAccount on the
     * way) and creates it again, so it prefills the number.
     */
    private void openLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        // Only CLEAR_TOP is set, so if no LoginActivity is in the back stack a new one is simply
        // started on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // finish() also removes this screen when no login screen was below it, so back does not
        // return to a used OTP form.
        finish();
    }
}
