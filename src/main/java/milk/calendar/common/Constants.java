/*
 * Process-wide mutable state shared between screens through public static fields, plus string
 * keys. Edit_Profile prefills its dialog from Name, address, city_name and zip, and writes the
 * edited values back after a successful save. When no city is picked, it falls back to city_code,
 * state_code and country_code. CustomTimePicker uses HOURKEY and MINUTEKEY as map keys, and
 * Fragment_Contact passes vendorID to its adapter. Only FIREBASEMESSAGINGTAG is final, so any
 * class can reassign the rest, and the values last only as long as the process.
 */
package milk.calendar.common;

import java.util.ArrayList;

import milk.calendar.DailyServices.Common.Model.ContactPOJO;

public class Constants {

    public static String SalaryC;

    public static final String FIREBASEMESSAGINGTAG = "FirebaseMessagingTag";
    public static String ISO2 = "IN";

    /**
     * A single shared list object; because the reference is not final, code may change its
     * contents or replace it outright.
     */
    public static ArrayList<ContactPOJO> list = new ArrayList<>();

    public static int Welcome_count = 0;

    public static boolean Permission;

    public static String Dashboard_holder = "1";

    /**
     * Keys for passing values between components; CustomTimePicker stores the picked hour and
     * minute under HOURKEY and MINUTEKEY.
     */
    public static String MONTHKEY = "monthkey";
    public static String YEARKEY = "yearkey";
    public static String DATEKEY = "datekey";
    public static String HOURKEY = "hourkey";
    public static String MINUTEKEY = "minutekey";
    public static String MILKDAILYPOJOKEY = "MilkDailyPojoKey";
    public static String IDKEY = "idkey";
    public static String MONTHVIEW = "monthview";


    public static int vendorID = 0;

    public static String UserName = "";

    public static String BrandName;
    public static String PhoneNumber;

    public static String DailyServiceID = "1";

    public static String in_time;
    public static String out_time;
    public static String work_hours;
    public static int total_payable_amount;
    public static String paid_amount;
    public static String adv_amount = "";

    //ExpenseFragment
    public static String Month = "";
    public static String Year = "";
    public static String expense_debit_amount;
    public static String expense_credit_amount;
    public static String Exp_id;
    public static String Exp_date;
    public static String Exp_note;
    public static String Exp_amount;
    public static String ExpenseType;
    public static String CasualExpenseType;
    public static String ChangePrice;
    //-----------------End

    //Profile Screen

    public static String address = "";
    public static String city = "";
    public static String city_name = "";
    public static String Name = "";
    public static String user_ID = "";
    public static String state = "";
    public static String country = "";
    public static String zip = "";
    //---------------------

    //Current Code
    public static String countrycode = "";
    /**
     * Fallback location codes that Edit_Profile sends when no city suggestion was picked; a
     * city_code of "0" makes it refuse to save.
     */
    public static String city_code = "";
    public static String state_code = "";
    public static String country_code = "";
    //-----------------

    //Profile
    public static String Mail = "";
    //-----------------

    public static String fcm_token = "";

    public static String department_id;
    public static String StartDate;
    public static String frequency;
    public static String DateValue = "";
    public static String ChangeTime;
    public static String ChangeQuantity;
}
