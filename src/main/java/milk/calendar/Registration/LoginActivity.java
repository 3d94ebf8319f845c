/*
 * Serves as the login screen and also acts as the logout point: each time it is created it clears
 * the "MyPrefs" store and the in-memory token. A successful login copies the user profile and
 * token into "MyPrefs", keeps the token in datacontainer.access_token, opens DashBoard and
 * finishes. Sign-up and forgot-password both open CreateAccount and differ only in the
 * datacontainer.otp_type they set. The back key clears the stored session again before the default
 * handling runs.
 */
package milk.calendar.Registration;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import milk.calendar.APIData.RetrofitClient;
import milk.calendar.DailyServices.Common.MessageBox;
import milk.calendar.DashBoard;
import milk.calendar.Registration.Model.LoginResponse;
import milk.calendar.common.CommonFunctions;
import milk.calendar.helper.datacontainer;
import milk.calender.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    TextView signup;
    TextView signin;
    TextView forgot_password;
    EditText username;
    EditText password;
    ImageView password_show;
    ImageView password_hide;
    Context context;
    CommonFunctions commonFunctions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.reg_activity_login);
        context = this;
        signup = findViewById(R.id.signup);
        signin = findViewById(R.id.signin);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        forgot_password = findViewById(R.id.forgot_password);
        password_show = findViewById(R.id.password_show);
        password_hide = findViewById(R.id.password_hide);
        commonFunctions = new CommonFunctions();

        SharedPreferences sp1;
        // Clearing every key in "MyPrefs" on creation means that reaching this screen always
        // discards any saved session.
        sp1 = getApplication().getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor Ed;
        Ed = sp1.edit();
        Ed.clear();
        Ed.apply();
        datacontainer.access_token = "";

        new CommonFunctions();

        // Tapping password_show masks the text and swaps in password_hide; tapping password_hide
        // shows the text and swaps password_show back, so the two icons alternate.
        password_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                password_show.setVisibility(View.GONE);
                password_hide.setVisibility(View.VISIBLE);
            }
        });


        password_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                password_show.setVisibility(View.VISIBLE);
                password_hide.setVisibility(View.GONE);
            }
        });

        // Prefills the number stored by CreateAccount. This assumes datacontainer.phoneNo is
        // non-null.
        if(!datacontainer.phoneNo.equals("")) {
            username.setText(datacontainer.phoneNo);
        }
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CreateAccount.class);
                startActivity(intent);
                // Setting the mode after startActivity still works, because CreateAccount's
                // onCreate, which reads otp_type, runs only after this handler returns.
                datacontainer.otp_type = "signup";
            }
        });


        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns at the first empty field, so only one error is shown per tap.
                if (TextUtils.isEmpty(username.getText().toString())) {
                    username.setError("This field is required");
                    return;
                }
                if (TextUtils.isEmpty(password.getText().toString())) {
                    password.setError("This field is required");
                    return;
                }
                Login_check();
            }

        });

        forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CreateAccount.class);
                startActivity(intent);
                datacontainer.otp_type = "Password_Reset";

            }
        });


    }
    private void Login_check() {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        Log.i("Milk Login", "username = " + username.getText().toString());
        // Arguments are the username, the password, three empty strings and the username again.
        RetrofitClient.getInstance().getApi()
                .login(
                        username.getText().toString(),
                        password.getText().toString(),
                        "",
                        "",
                        "",
                        username.getText().toString()
                )
                .enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        // A 403 closes the dialog silently and leaves the user on this screen.
                        if (response.code() == 403) {
                            progressDialog.dismiss();
                            //no reaction
                        } else if (response.body() == null) {
                            // A null body goes through onFailure, which dismisses the dialog and
                            // shows "Server not Responding".
                            onFailure(call, new HttpException(response));
                        } else if (response.body().getStatus().equals("success")) {
                            progressDialog.dismiss();
                            Log.i("Milk Login", response.body().getMessage());
                            // Each profile field is written under its own key; "ccode" holds the
                            // user's phone code and "Access_token" holds the token.
                            SharedPreferences sp1 = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                            SharedPreferences.Editor Ed = sp1.edit();
                            Ed.putString("id", response.body().getData().getUser().getId());
                            Ed.putString("name", response.body().getData().getUser().getName());
                            Ed.putString("email", response.body().getData().getUser().getEmail());
                            Ed.putString("email_verified_at", response.body().getData().getUser().getEmail_verified_at());
                            Ed.putString("created_at", response.body().getData().getUser().getCreated_at());
                            Ed.putString("updated_at", response.body().getData().getUser().getUpdated_at());
                            Ed.putString("phone", response.body().getData().getUser().getPhone());
                            Ed.putString("Access_token", response.body().getData().getToken());
                            Ed.putString("address", response.body().getData().getUser().getAddress());
                            Ed.putString("city", response.body().getData().getUser().getCity());
                            Ed.putString("state", response.body().getData().getUser().getState());
                            Ed.putString("country", response.body().getData().getUser().getCountry());
                            Ed.putString("zip", response.body().getData().getUser().getZip());
                            Ed.putString("ccode", response.body().getData().getUser().getPhonecode());
                            Ed.putString("countrycode", response.body().getData().getToken());
                            // The token is also kept in memory, where other code can read it
                            // without going through the preferences.
                            datacontainer.access_token = response.body().getData().getToken();
                            // apply() writes asynchronously, so the in-memory token set just above
                            // is available before the preferences are saved to disk.
                            Ed.apply();
                            Intent intent = new Intent(context, DashBoard.class);
                            startActivity(intent);
                            // Finishing removes the login screen from the back stack, so Back from
                            // DashBoard does not return here.
                            finish();
                        } else {
                            progressDialog.dismiss();
                            Log.i("Milk Login", response.body().getMessage());
                            // Any status other than "success" shows the server's own message in a
                            // dialog.
                            new MessageBox(LoginActivity.this, "Oops", response.body().getMessage(), "", "");
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        new MessageBox(LoginActivity.this,"Oops", "Server not Responding", "", "");
                    }
                });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the stored session and the token in the same way as onCreate, then passes
        // the key on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SharedPreferences sp1;
            sp1 = getApplication().getSharedPreferences("MyPrefs", MODE_PRIVATE);
            SharedPreferences.Editor Ed;
            Ed = sp1.edit();
            Ed.clear();
            Ed.apply();
            datacontainer.access_token = "";
        }
        return super.onKeyDown(keyCode, event);
    }

}
