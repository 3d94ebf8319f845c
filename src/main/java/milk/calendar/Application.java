/*
 * Runs once per process before any activity starts, applying a font override and loading the saved
 * access token into the shared static holder that other screens read. A user-detail request method
 * is also kept here: on a "401" body code or a failed call, it opens the login screen and wipes
 * the "MyPrefs" store.
 */
package milk.calendar;

import android.content.Intent;
import android.content.SharedPreferences;

import milk.calendar.APIData.RetrofitClient;
import milk.calendar.Model.User_Detail;
import milk.calendar.Registration.LoginActivity;
import milk.calendar.common.TypefaceUtil;
import milk.calendar.helper.datacontainer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Application extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/CenturyGothic.ttf");

        //retriving access token
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // The token is read from the "MyPrefs" key "countrycode". If nothing was saved, the holder
        // becomes null rather than an empty string.
        datacontainer.access_token = prefs.getString("countrycode", null);
    }

    // Checking User details
    private void load_user_detail() {
        RetrofitClient.getInstance()
                .getApi()
                .User_Details()
                .enqueue(new Callback<User_Detail>() {
                    @Override
                    public void onResponse(Call<User_Detail> call, Response<User_Detail> response) {
                        // Only the body's code string is checked, so any other code, including a
                        // normal one, leaves all state unchanged.
                        if (response.body().getCode().equals("401")) {
                            Intent intent = new Intent(Application.this, LoginActivity.class);
                            getApplicationContext().startActivity(intent);
                            SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
                            editor.clear();
                            editor.apply();
                            datacontainer.access_token = "";
                        }
                    }

                    @Override
                    public void onFailure(Call<User_Detail> call, Throwable t) {
                        // Unlike the 401 path, a failed call clears the stored values but leaves
                        // the in-memory token as it was.
                        Intent intent = new Intent(Application.this, LoginActivity.class);
                        startActivity(intent);
                        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
                        editor.clear();
                        editor.apply();
                    }
                });
    }
}
