/*
 * Shows the listing screen for the daily service chosen in the shared Constants.DailyServiceID,
 * where "1" to "4" select milk, maid, employee or wager. That id sets the title text and picks
 * which form activity the Add button opens. A counter makes the first onResume after onCreate do
 * nothing, while each later resume finishes this screen and asks the server for the user's
 * services of that type. The response then leads to the login screen, to a fresh VendorListing or
 * to the monthly milk details screen, and errors show a MessageBox.
 */
package milk.calendar.DailyServices.Common.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import milk.calendar.APIData.RetrofitClient;
import milk.calendar.DailyServices.Common.MessageBox;
import milk.calendar.DailyServices.Common.Model.VendorList;
import milk.calendar.DailyServices.DailyWagers.Activity.DailyWagersForm;
import milk.calendar.DailyServices.Employee.Activity.EmployeeForm;
import milk.calendar.DailyServices.Maid.Activity.MaidForm;
import milk.calendar.DailyServices.Milk.Activity.MilkForm;
import milk.calendar.DailyServices.Milk.Activity.MilkServiceDetailByMonth;
import milk.calendar.Registration.LoginActivity;
import milk.calendar.common.Constants;
import milk.calender.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VendorListing extends AppCompatActivity {

    Context context;
    ImageButton Add;
    ImageView back;
    TextView title;
    /**
     * Counts onResume calls; 0 means the first resume after onCreate has not yet happened.
     */
    private int Load = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ds_activity_vendorlisting);
        getSupportActionBar().hide();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.context = this;
        bindControls();
        setListeners();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: on launch, Load is 0, so nothing runs and Load becomes 1; on returning from a
        // form, Load is 1, so the screen finishes and load() still sends its request, since
        // finish() does not end this method.
        if (Load > 0) {
            finish();
            load();
        }
        Load++;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options item closes the screen, whatever its id.
        finish();
        return true;
    }

    private void bindControls() {
        Add = findViewById(R.id.Add);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        // DailyServiceID must be non-null; an id outside "1" to "4" leaves the title text as the
        // layout sets it.
        if (Constants.DailyServiceID.equals("1")) {
            title.setText("Milk Details");
        } else if (Constants.DailyServiceID.equals("2")) {
            title.setText("Maid Details");
        } else if (Constants.DailyServiceID.equals("3")) {
            title.setText("Employee Details");
        } else if (Constants.DailyServiceID.equals("4")) {
            title.setText("Wager Details");
        }
    }

    private void setListeners() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same id mapping as the title: each value starts its own entry form, and any
                // other id makes Add do nothing.
                if (Constants.DailyServiceID.equals("1")) {
                    Intent intent = new Intent(context, MilkForm.class);
                    startActivity(intent);
                } else if (Constants.DailyServiceID.equals("2")) {
                    Intent intent = new Intent(context, MaidForm.class);
                    startActivity(intent);
                } else if (Constants.DailyServiceID.equals("3")) {
                    Intent intent = new Intent(context, EmployeeForm.class);
                    startActivity(intent);
                } else if (Constants.DailyServiceID.equals("4")) {
                    Intent intent = new Intent(context, DailyWagersForm.class);
                    startActivity(intent);
                }
            }
        });

        TextView gotolist = findViewById(R.id.gotolist);
        gotolist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private void load() {
        // The request is asynchronous; the callbacks run after this method has returned, and only
        // they start the next screen.
        RetrofitClient.getInstance(). getApi().UserServices(Constants.DailyServiceID).enqueue(new Callback<VendorList>() {
            @Override
            public void onResponse(Call<VendorList> call, Response<VendorList> response) {
                response.code();
                // The "401" check reads the code field of the parsed body, not the HTTP status,
                // and sends the user to LoginActivity.
                if (response.body() != null && response.body().getCode().equals("401")) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // A missing body, data or user_services object is treated as a failed response
                    // and shown as a message box.
                    if (response.body() != null && response.body().getData() != null && response.body().getData().getUser_services() != null) {
                        // With no own services and an empty first shared entry, this screen opens
                        // again. Otherwise the monthly milk detail opens.
                        if ((response.body().getData().getUser_services().getUser_own_services() == null) &&
                                (response.body().getData().getUser_services().getServices_shared_by_user().get(0).size() == 0)) {
                            Intent intent = new Intent(VendorListing.this, VendorListing.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(VendorListing.this, MilkServiceDetailByMonth.class);
                            startActivity(intent);
                        }
                    } else {
                        new MessageBox(VendorListing.this, "Oops", "Unable to get response", "", "");
                    }
                }
            }

            @Override
            public void onFailure(Call<VendorList> call, Throwable t) {
                // Network or conversion failures end here instead of in onResponse.
                new MessageBox(VendorListing.this, "Oops", "Server not Responding", "", "");
            }
        });
    }
}
