/*
 * Hosts the main screen: a side navigation drawer plus four bottom tabs that drive a ViewPager. On
 * creation it copies saved profile fields from "MyPrefs" into static Constants and sends the
 * device push token to the server. It then starts a chain of calls: user details first, then a
 * profile-completeness check, which runs only if the details return code "200" and can switch to
 * the fourth page. Drawer items open the password change, about and contact screens, or log out.
 * Static values in Constants carry the welcome-shown count and the starting page across activity
 * instances.
 */
package milk.calendar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import java.util.Locale;

import milk.calendar.APIData.RetrofitClient;
import milk.calendar.CustomAdapter.DahboardbottomnavPageAdapter;
import milk.calendar.DailyServices.Common.MessageBox;
import milk.calendar.Model.User_Detail;
import milk.calendar.Model.check_incomplete;
import milk.calendar.Model.fcm_token;
import milk.calendar.Registration.CreateAccount;
import milk.calendar.Registration.LoginActivity;
import milk.calendar.Registration.Model.logoutResponse;
import milk.calendar.common.Constants;
import milk.calendar.common.Fragment_Home;
import milk.calendar.fcm.FCMSharedPrefManager;
import milk.calendar.helper.datacontainer;
import milk.calender.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class DashBoard extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener {
    /**
     * Drawer layout holding the navigation view. onBackPressed and opencloseNavigationDrawer both
     * check and change its open state at the START edge.
     */
    private DrawerLayout dl;
    /**
     * Links the action-bar home button to the drawer. onOptionsItemSelected offers each item to it
     * first.
     */
    private ActionBarDrawerToggle abdt;
    Context context;

    /**
     * Bottom tab containers. Their click listeners map to fixed pager indexes: home 0, report 1,
     * payment 2, account 3.
     */
    LinearLayout homeTab, paymentTab, reportTab, accountTab;
    ViewPager viewPager;
    DahboardbottomnavPageAdapter pageViewAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        context = DashBoard.this;
        dl = findViewById(R.id.dl);
        // The toggle must be registered as a drawer listener and then synced, so its indicator
        // matches the drawer's current state.
        abdt = new ActionBarDrawerToggle(this, dl, R.string.Open, R.string.Close);
        abdt.setDrawerIndicatorEnabled(true);
        dl.addDrawerListener(abdt);
        abdt.syncState();

        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Welcome_count is static, so the greeting shows only on the first DashBoard creation in
        // the process, and logout resets it to 0. If no "name" was saved, string concatenation
        // makes the message read "Welcome! null".
        if (Constants.Welcome_count < 1) {
            new MessageBox(DashBoard.this, "Milk Calendar", "Welcome! " + prefs.getString("name", null));
        }
        Constants.Welcome_count++;
        // These statics are overwritten with server values by load_user_detail when that call
        // returns code "200".
        Constants.address = prefs.getString("address", null);
        Constants.city = prefs.getString("city", null);
        Constants.state = prefs.getString("state", null);
        Constants.country = prefs.getString("country", null);
        Constants.zip = prefs.getString("zip", null);
        Constants.countrycode = prefs.getString("ccode", null);
        // Same key that Application.onCreate reads. Re-reading here picks up a token saved to the
        // store after that ran.
        datacontainer.access_token = prefs.getString("countrycode", null);

        // The push token is sent on every dashboard creation. Update_fcm handles the reply
        // asynchronously.
        Update_fcm(FCMSharedPrefManager.getInstance(getApplicationContext()).getDeviceToken());

        NavigationView nv = findViewById(R.id.nav_view);
        nv.setNavigationItemSelectedListener(DashBoard.this);

        // Runs only on first creation. After recreation, the saved state restores the previous
        // fragments and checked item.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new Fragment_Home()).commit();
            nv.setCheckedItem(R.id.Home);
        }

        homeTab = findViewById(R.id.home);
        reportTab = findViewById(R.id.report);
        paymentTab = findViewById(R.id.payment);
        accountTab = findViewById(R.id.Account);
        viewPager = findViewById(R.id.fragment_container);

        pageViewAdapter = new DahboardbottomnavPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pageViewAdapter);

        // Dashboard_holder picks the starting page: "1" to "4" map to indexes 0 to 3. Any other
        // value leaves the pager on its default page. Logout sets it back to "1".
        if (Constants.Dashboard_holder.equals("1")){
            viewPager.setCurrentItem(0);
        }
        if (Constants.Dashboard_holder.equals("2")){
            viewPager.setCurrentItem(1);
        }

        if (Constants.Dashboard_holder.equals("3")){
            viewPager.setCurrentItem(2);
        }
        if (Constants.Dashboard_holder.equals("4")){
            viewPager.setCurrentItem(3);
        }

        // Starts the user-detail request, whose success path then calls check().
        load_user_detail();

        homeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });

        reportTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });

        paymentTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });

        accountTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(3);
            }
        });

        // Both swipes and tab clicks reach onChangeTab, through onPageSelected.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                onChangeTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });


    }

    private void onChangeTab(int position){
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. Only with the drawer closed does the activity handle
        // back normally, which may finish it.
        if (dl.isDrawerOpen(GravityCompat.START)) {
            dl.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True means the toggle consumed the home-button tap to open or close the drawer.
        if (abdt.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.change_password:
                startActivity(new Intent(context, CreateAccount.class));
                // startActivity only queues the launch, so this flag is already set when
                // CreateAccount is created.
                datacontainer.otp_type="Password_Reset";
                break;
            case R.id.logout:
                // log_out runs asynchronously, while the two statics below reset at once, whatever
                // the server answers. The next dashboard therefore shows the welcome again and
                // opens on the first page.
                log_out();
                Constants.Welcome_count = 0;
                Constants.Dashboard_holder = "1";
                break;
            case R.id.aboutus:
                startActivity(new Intent(context, About_Us.class));
                break;
            case R.id.contact:
                startActivity(new Intent(context, Contact_Us.class));
                break;
        }
        // The drawer closes for every item, including ids no case matches. Returning true marks
        // the item as selected.
        dl.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * The dialog cannot be cancelled, so every branch below must dismiss it. HTTP 403 only
     * dismisses it, and another HTTP error goes to onFailure. Status "success" logs out locally;
     * other statuses show the server message.
     */
    private void log_out() {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        RetrofitClient.getInstance()
                .getApi()
                .logout("")
                .enqueue(new Callback<logoutResponse>() {
                    @Override
                    public void onResponse(Call<logoutResponse> call, Response<logoutResponse> response) {
                        if (response.code() == 403) {
                            progressDialog.dismiss();
                        } else if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                        } else if (response.body().getStatus().equals("success")) {
                            progressDialog.dismiss();
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                            Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            // Clearing "MyPrefs" removes every stored value, including the token
                            // key and the profile fields that onCreate copies into Constants.
                            SharedPreferences.Editor editor = getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
                            editor.clear();
                            editor.apply();
                            // The in-memory token becomes an empty string, not null, after the
                            // store is cleared.
                            datacontainer.access_token = "";
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<logoutResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(context, "Server not Responding", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Toggles the START drawer. It is public so code holding this activity can open or close it.
     */
    public void opencloseNavigationDrawer() {
        if (dl.isDrawerOpen(GravityCompat.START)) {
            dl.closeDrawer(GravityCompat.START);
        } else {
            dl.openDrawer(GravityCompat.START);
        }
    }


    // Update FCM Token
    private void Update_fcm(String Token) {
        RetrofitClient.getInstance()
                .getApi()
                .fcm_token(Token)
                .enqueue(new Callback<fcm_token>() {
                    @Override
                    public void onResponse(Call<fcm_token> call, Response<fcm_token> response) {
                        // HTTP 403 is ignored silently. A missing body is routed to onFailure,
                        // which shows "Server not Responding".
                        if (response.code() == 403) {

                        } else if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                        } else {
                            // The code and status checks are independent. A "401" reply opens the
                            // login screen and, if its status is not "success", also shows the
                            // server message.
                            if (response.body().getCode().equals("401")) {
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                            }
                            if (response.body().getStatus().equals("success")) {

                            } else {
                                new MessageBox(DashBoard.this, "Oops", response.body().getMessage(), "", "");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<fcm_token> call, Throwable t) {
                        new MessageBox(DashBoard.this, "Oops", "Server not Responding", "", "");
                    }
                });
    }


    /**
     * Called only from load_user_detail after a "200" code. Replies other than HTTP 200 are
     * ignored. A "401" code opens login. A status other than "success" asks the user to complete
     * the profile and moves the pager to index 3, the account tab.
     */
    private void check() {
        RetrofitClient.getInstance()
                .getApi()
                .check_incomplete()
                .enqueue(new Callback<check_incomplete>() {
                    @Override
                    public void onResponse(Call<check_incomplete> call, Response<check_incomplete> response) {
                        if (response.code() == 200) {
                            if (response.body().getCode().equals("401")) {
                                Intent intent = new Intent(DashBoard.this.context, LoginActivity.class);
                                startActivity(intent);
                            }
                            if (response.body().getStatus().equals("success")) {

                            } else {
                                new MessageBox(DashBoard.this, "Oops", "Please complete your profile", "", "");
                                onChangeTab(3);
                                viewPager.setCurrentItem(3);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<check_incomplete> call, Throwable t) {
                        new MessageBox(DashBoard.this, "Oops", "Server not Responding", "", "", "");
                    }
                });
    }

    // Checking User details
    private void load_user_detail() {
        // Handles only HTTP 200 and ignores other HTTP codes. A body code "401" opens login. A
        // body code "200" copies the first data entry into Constants and then calls check(),
        // chaining the two requests.
        RetrofitClient.getInstance()
                .getApi()
                .User_Details()
                .enqueue(new Callback<User_Detail>() {
                    @Override
                    public void onResponse(Call<User_Detail> call, Response<User_Detail> response) {
                        if (response.code() == 200) {
                            if (response.body().getCode().equals("401")) {
                                Intent intent = new Intent(DashBoard.this.context, LoginActivity.class);
                                startActivity(intent);
                            }
                            if (response.body().getCode().equals("200")) {
                                // The amounts arrive as strings and are parsed to doubles. A
                                // non-numeric string makes parseDouble throw
                                // NumberFormatException.
                                double debit = Double.parseDouble(response.body().getData().get(0).getUserPaymentDetails().getExpense_debit_amount());
                                double credit = Double.parseDouble(response.body().getData().get(0).getUserPaymentDetails().getExpense_credit_amount());
                                double total = Double.parseDouble(response.body().getData().get(0).getUserPaymentDetails().getTotal_payable_amount());
                                // Rounds to two decimals by formatting and reparsing: 10.456
                                // becomes "10.46" and then 10.46. Locale.US forces a "."
                                // separator. A locale using "," would give "10,46", which
                                // parseDouble rejects.
                                debit = Double.parseDouble(String.format(Locale.US, "%.2f", debit));
                                credit = Double.parseDouble(String.format(Locale.US, "%.2f", credit));
                                total = Double.parseDouble(String.format(Locale.US, "%.2f", total));
                                // Only the first entry in the data list is used.
                                Constants.city_name = response.body().getData().get(0).getCity_name();
                                Constants.Name = response.body().getData().get(0).getName();
                                Constants.user_ID = response.body().getData().get(0).getId();
                                Constants.city_code = response.body().getData().get(0).getCity();
                                Constants.state_code = response.body().getData().get(0).getState();
                                Constants.country_code = response.body().getData().get(0).getCountry();
                                Constants.zip = response.body().getData().get(0).getZip();
                                Constants.address = response.body().getData().get(0).getAddress();
                                check();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<User_Detail> call, Throwable t) {
                        // A failed request opens the login screen and also shows a message box on
                        // this activity.
                        Intent intent = new Intent(DashBoard.this.context, LoginActivity.class);
                        startActivity(intent);
                        new MessageBox(DashBoard.this, "Oops", "Server not Responding", "", "");
                    }
                });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
