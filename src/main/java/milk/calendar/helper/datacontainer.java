/*
 * Holds preference key names and static values shared across the app. It also has a helper that
 * turns a map of request parameters into a JSONObject. The static fields hold state for the whole
 * process and start out empty, or null for otp_type.
 */
package milk.calendar.helper;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class datacontainer {



    public static final String Myreferance = "MyPrefs";
    public static final String ID = "id";
    /**
     * token and countrycode share the same value, so both name the same preference entry.
     */
    public static final String token = "countrycode";
    public static final String name = "name";
    public static final String email = "email";
    public static final String phone = "phone";
    public static final String country = "country";
    public static final String address = "address";
    public static final String state = "state";
    public static final String city = "city";
    public static final String zip = "zip";
    public static final String email_verified_at = "email_verified_at";
    public static final String Access_token = "Access_token";
    public static final String created_at = "created_at";
    public static final String updated_at = "updated_at";
    public static final String countrycode = "countrycode";

    public static String access_token = "";
    public static String phoneNo = "";
    public static String user_servicesID = "";
    /**
     * Unlike its neighbours this field starts as null, not an empty string.
     */
    public static String otp_type ;
    public static String phone_code = "";







    /**
     * Copies each map entry into a new JSONObject, casting every key to String. A non-String key
     * throws ClassCastException. The JSON key order follows HashMap iteration, not insertion
     * order. Example: {"phone":"123","otp":4} becomes a JSONObject with those two pairs.
     */
    public static JSONObject buildJsonObject(HashMap<String,Object> inputHash) throws Exception {
        JSONObject jsonObject = new JSONObject();

        for(Map.Entry m:inputHash.entrySet()){
            // JSONObject.put drops a key whose value is null, and it throws JSONException for NaN
            // or infinite numbers. This is why the method declares an exception.
            jsonObject.put((String) m.getKey(),m.getValue());
        }
        Log.d("jsonObject",""+jsonObject);
        return jsonObject;
    }






}
