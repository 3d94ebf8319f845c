/*
 * Full-screen profile editing dialog that opens prefilled from the profile values in Constants and
 * saves them to the server. Each non-empty change in the city box sends a city search, and the
 * returned names become autocomplete suggestions. Picking a suggestion records its id in city_id.
 * Pressing save with all four fields filled runs Save, which turns city_id into city, state and
 * country codes, falling back to the stored Constants codes, and sends the update. On success it
 * writes the new values back to Constants and opens DashBoard; a reply code of "401" in either
 * request opens LoginActivity.
 */
package milk.calendar.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import milk.calendar.APIData.RetrofitClient;
import milk.calendar.DailyServices.Common.CommonInterface;
import milk.calendar.DailyServices.Common.MessageBox;
import milk.calendar.DashBoard;
import milk.calendar.Expenses.Model.ExpenseEdit;
import milk.calendar.Model.CityNameModel;
import milk.calendar.Registration.LoginActivity;
import milk.calender.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class Edit_Profile {
    Activity activity;
    Dialog dialog;
    private CommonInterface.GetAdvanceAmountClicked<Boolean> getAdvanceAmountClicked;

    ImageView back;
    TextView save;
    EditText name, address, zip;
    AutoCompleteTextView city;

    String city_id = "";
    /**
     * citylist and cityidlist are parallel arrays: index i of each holds one suggestion's name and
     * id, and both are rebuilt on every successful search reply.
     */
    String[] citylist;
    String[] cityidlist;
    String[] phonecode;
    String[] phonecode_name;
    int position;

    public Edit_Profile(Activity activity, String vendor_id, CommonInterface.GetAdvanceAmountClicked<Boolean> getAdvanceAmountClicked) {
        this.activity = activity;
        this.getAdvanceAmountClicked = getAdvanceAmountClicked;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back-key and outside-touch cancelling are disabled, so only the back icon or a
        // successful save closes this dialog.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_add_edit_profile);
        // Copies the window's current attributes and changes only width and height to
        // MATCH_PARENT, so the dialog fills the screen and keeps its other window settings.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        name = dialog.findViewById(R.id.name);
        address = dialog.findViewById(R.id.address);
        city = dialog.findViewById(R.id.city);
        zip = dialog.findViewById(R.id.zipcode);
        back = dialog.findViewById(R.id.back);
        save = dialog.findViewById(R.id.save);


        dialog.show();

        // Prefills from the same Constants fields that a successful save writes back, so reopening
        // the dialog shows the last saved values.
        name.setText(Constants.Name);
        address.setText(Constants.address);
        city.setText(Constants.city_name);
        zip.setText(Constants.zip);

        // The callback fires with true as soon as the dialog is shown; no later call reports how a
        // save turned out.
        getAdvanceAmountClicked.onGetAdvanceAmountClickedComplete(true);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each empty field gets its own error, so all missing fields are marked at once
                // rather than stopping at the first.
                if (TextUtils.isEmpty(name.getText().toString())) {
                    name.setError("This field is required");
                }
                if (TextUtils.isEmpty(address.getText().toString())) {
                    address.setError("This field is required");
                }
                if (TextUtils.isEmpty(city.getText().toString())) {
                    city.setError("This field is required");
                }
                if (TextUtils.isEmpty(zip.getText().toString())) {
                    zip.setError("This field is required");
                }

                // setError alone does not stop the flow, so Save is gated again here on all four
                // fields being non-empty; for example, a filled name with an empty zip marks zip
                // and sends nothing.
                if (!name.getText().toString().equals("") && !address.getText().toString().equals("") && !city.getText().toString().equals("") && !zip.getText().toString().equals("")) {
                    Save();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        city.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!city.getText().toString().equals("")) {
                    SearchCity(city.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }

    /**
     * The country is always "IN" here, independent of Constants.ISO2.
     */
    private void SearchCity(String query) {

        // The typed text is sent as the query; the first list in the reply's data holds the
        // matching cities.
        RetrofitClient.getInstance()
                .getApi()
                .searchCity(query, "IN")
                .enqueue(new Callback<CityNameModel>() {
                    @Override
                    public void onResponse(Call<CityNameModel> call, final Response<CityNameModel> response) {
                        // A 403 reply is ignored: no toast and no change to the suggestions.
                        if (response.code() == 403) {

                        } else if (response.body() == null) {
                            // A reply with no parsed body goes to onFailure, so the user sees the
                            // same toast as for a network error.
                            onFailure(call, new HttpException(response));
                        } else {
                            // A "401" code opens LoginActivity without returning, so a reply that
                            // also says success still updates the suggestions.
                            if (response.body().getCode().equals("401")) {
                                Intent intent = new Intent(activity, LoginActivity.class);
                                activity.startActivity(intent);
                            }
                            if (response.body().getStatus().equals("success")) {
                                citylist = new String[(response.body().getData().get(0)).size()];
                                cityidlist = new String[(response.body().getData().get(0)).size()];
                                for (int i = 0; i < (response.body().getData().get(0)).size(); i++) {
                                    citylist[i] = response.body().getData().get(0).get(i).getText();
                                    cityidlist[i] = response.body().getData().get(0).get(i).getId();
                                }
                                // Suggestions appear only once at least 3 characters are typed,
                                // even though shorter text is searched too.
                                city.setThreshold(3);
                                final ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, citylist);
                                city.setAdapter(adapter);
                                // Only picking a suggestion sets city_id. Typing a name
                                // without picking keeps the earlier id, or "" if none was picked.
                                city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                                        Log.i("CustomCity", "setOnItemClickListener position = " + position);
                                        String selectedItem = (String) parent.getItemAtPosition(position);

                                        // The picked suggestion is looked up in citylist, and the
                                        // id at the same index becomes city_id; the loop stops at
                                        // the first hit.
                                        for (int i = 0; i < citylist.length; i++) {
                                            if (citylist[i] == selectedItem) {
                                                city_id = cityidlist[i];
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
                        Toast.makeText(activity, "Server not Responding", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Shows a non-cancellable progress dialog, resolves the location codes, then sends the profile
     * update. The progress dialog is dismissed on the local check failing, on every reply, and on
     * failure.
     */
    private void Save() {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        // Each "-" marks a part not taken from a picked city. A picked id is read as
        // city-country-state, e.g. "12-1-5" gives city 12, country 1, state 5.
        String[] split = {"-", "-", "-"};
        // With no picked city the placeholders stay, so every location part falls back to the
        // stored Constants codes.
        if (!city_id.equals("")) {
            split = city_id.split("-");
        }

        // Saving is blocked only when no city was picked and the stored city code is "0". For
        // example, a stored "34" with no pick is sent as the city unchanged.
        if (split[0].equals("-") && Constants.city_code.equals("0")) {
            progressDialog.dismiss();
            new MessageBox(activity, "Oops", "Please select valid city", "", "");
        } else {


            // The location arguments go in the order city, state, country, so split[2] comes
            // before split[1]; any part still "-" is replaced by the matching Constants code.
            RetrofitClient.getInstance()
                    .getApi()
                    .Profile_Update(Constants.user_ID, name.getText().toString(), address.getText().toString(), split[0].equals("-") ? Constants.city_code : split[0], split[2].equals("-") ? Constants.state_code : split[2], split[1].equals("-") ? Constants.country_code : split[1], zip.getText().toString())
                    .enqueue(new Callback<ExpenseEdit>() {
                        @Override
                        public void onResponse(Call<ExpenseEdit> call, final Response<ExpenseEdit> response) {
                            progressDialog.dismiss();
                            // On 403 the profile dialog stays open and nothing is shown.
                            if (response.code() == 403) {

                                progressDialog.dismiss();
                            } else if (response.body() == null) {
                                onFailure(call, new HttpException(response));
                            } else {
                                // A "401" code opens LoginActivity and still falls through to the
                                // status check below.
                                if (response.body().getCode().equals("401")) {
                                    progressDialog.dismiss();
                                    Intent intent = new Intent(activity, LoginActivity.class);
                                    activity.startActivity(intent);
                                }
                                // The dialog closes and the values are copied into Constants for
                                // later screens and the next edit. city_name takes the text as
                                // typed, whether or not a suggestion was picked.
                                if (response.body().getStatus().equals("success")) {
                                    dialog.dismiss();
                                    new MessageBox(activity, "success", response.body().getMessage());
                                    Constants.Dashboard_holder = "1";
                                    Constants.Name = name.getText().toString();
                                    Constants.address = address.getText().toString();
                                    Constants.city_name = city.getText().toString();
                                    Constants.zip = zip.getText().toString();
                                    Intent intent = new Intent(activity, DashBoard.class);
                                    activity.startActivity(intent);

                                } else {
                                    // Any other status leaves the profile dialog open, so the user
                                    // can press save again.
                                    new MessageBox(activity, "Oops", "Server not Responding", "", "");
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ExpenseEdit> call, Throwable t) {
                            progressDialog.dismiss();
                            new MessageBox(activity, "Oops", "Server not Responding", "", "");
                        }
                    });
        }
    }

}
