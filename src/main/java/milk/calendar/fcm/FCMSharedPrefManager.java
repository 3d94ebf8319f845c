/*
 * Stores the device's push token in private shared preferences and reads it back through one
 * process-wide instance. getInstance must run first, since the read and write methods use the
 * context captured by the first getInstance call. Later calls return that same instance and ignore
 * the context they pass.
 */
package milk.calendar.fcm;

import android.content.Context;
import android.content.SharedPreferences;

public class FCMSharedPrefManager {


        //the constants
        public static final String SHAREDPREFERENCESNAME = "parknservices_sharedpreferences";
        public static final String TAG_TOKEN = "tagtoken";

        /**
         * Static, so every caller shares the context kept from the first getInstance call.
         */
        private static Context mCtx;
        private static FCMSharedPrefManager mInstance;

        private FCMSharedPrefManager(Context context) {
            mCtx = context;
        }

        public static synchronized FCMSharedPrefManager getInstance(Context context) {
            if (mInstance == null) {
                mInstance = new FCMSharedPrefManager(context);
            }
            return mInstance;
        }

       //save the device token to shared pereferences
    public boolean saveDeviceToken(String token){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHAREDPREFERENCESNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TAG_TOKEN, token);
        // apply writes to disk in the background, so the method returns true whatever happens to
        // that write.
        editor.apply();
        return true;
    }

    /*
    this method will
    return device token
    */
    public String getDeviceToken(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHAREDPREFERENCESNAME, Context.MODE_PRIVATE);
        // Returns null until a token has been saved under TAG_TOKEN.
        return sharedPreferences.getString(TAG_TOKEN, null);
    }
}
