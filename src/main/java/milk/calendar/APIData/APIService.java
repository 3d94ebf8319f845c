/*
 * Declares the app's server calls as a Retrofit interface. A Retrofit instance built elsewhere
 * turns each method into an HTTP request against its base URL and returns a Call, which the caller
 * runs with execute or enqueue. Every argument is a String. It goes into the URL path with @Path,
 * into the query string with @Query, or into a form-encoded body with @Field when the method
 * carries @FormUrlEncoded. Each reply is parsed into the model class named in that method's Call
 * type. The methods keep no state, and each returned Call is a separate request.
 */
package milk.calendar.APIData;

import milk.calendar.DailyServices.Common.Model.AddAdvanceAmountModel;
import milk.calendar.DailyServices.Common.Model.DeleteService;
import milk.calendar.DailyServices.Common.Model.VendorDetail;
import milk.calendar.DailyServices.Common.Model.VendorList;
import milk.calendar.DailyServices.Common.Model.VendorSearch;
import milk.calendar.DailyServices.DailyWagers.Model.WagerTypes;
import milk.calendar.DailyServices.Employee.Model.Department;
import milk.calendar.DailyServices.Milk.Model.AdvPaymentHistory;
import milk.calendar.DailyServices.Milk.Model.DeleteAdvamount;
import milk.calendar.DailyServices.Milk.Model.EditDailyServiceMilkResponse;
import milk.calendar.DailyServices.Milk.Model.EditServiceMilk;
import milk.calendar.DailyServices.Milk.Model.ServiceByMonthResponse;
import milk.calendar.DailyServices.Milk.Model.brands;
import milk.calendar.Expenses.Model.Delete;
import milk.calendar.Expenses.Model.ExpenseEdit;
import milk.calendar.Expenses.Model.ExpenseType;
import milk.calendar.Expenses.Model.Expense_Monthly_Report;
import milk.calendar.Expenses.Model.Expense_entry_add;
import milk.calendar.Model.CityNameModel;
import milk.calendar.Model.CountryCode;
import milk.calendar.Model.ShareToRegisteredUserModel;
import milk.calendar.Model.ShareToUnRegisteredUserModel;
import milk.calendar.Model.User_Detail;
import milk.calendar.Model.VendorDetailResponse;
import milk.calendar.Model.check_incomplete;
import milk.calendar.Model.fcm_token;
import milk.calendar.Registration.Model.LoginResponse;
import milk.calendar.Registration.Model.PasswordResetResponse;
import milk.calendar.Registration.Model.RegistrationResponse;
import milk.calendar.Registration.Model.SendOTP_Response;
import milk.calendar.Registration.Model.VerifyOTP_Response;
import milk.calendar.Registration.Model.check;
import milk.calendar.Registration.Model.logoutResponse;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Method paths have no leading slash, so Retrofit resolves them relative to the base URL's path. A
 * Call can be executed only once and must be cloned to repeat the request.
 */
public interface APIService {

    @GET("user-services/service-id/{id}")
    Call<VendorList> UserServices(@Path("id") String id);

    @GET("profile/check-incomplete")
    Call<check_incomplete> check_incomplete();

    /**
     * The data argument becomes one path segment and Retrofit percent-encodes it, so a value
     * containing a slash or space still stays a single segment.
     */
    @GET("user-existense/{data}")
    Call<check> checkexistance(@Path("data") String data);

    @FormUrlEncoded
    @POST("verifyotp")
    Call<VerifyOTP_Response> Verify_OTP(

            @Field("phone") String phone,
            @Field("email") String email,
            @Field("otp") String otp
    );

    /**
     * The purpose travels under the form key for, which is a Java keyword and so cannot be the
     * parameter name. The same null-skipping rule lets callers send only one of phone or email.
     */
    @FormUrlEncoded
    @POST("sendotp")
    Call<SendOTP_Response> OTP(
            @Field("phone") String phone,
            @Field("email") String email,
            @Field("for") String purpose
    );

    @FormUrlEncoded
    @POST("update-fcm-token")
    Call<fcm_token> fcm_token(
            @Field("fcm_token") String fcm_token
    );

    /**
     * All ten fields are positional Strings, so swapping two arguments compiles cleanly but sends
     * wrong values; callers must keep this exact order.
     */
    @FormUrlEncoded
    @POST("registration")
    Call<RegistrationResponse> Register(
            @Field("name") String name,
            @Field("password") String password,
            @Field("phone") String phone,
            @Field("address") String address,
            @Field("city") String city,
            @Field("state") String state,
            @Field("country") String country,
            @Field("zip") String zip,
            @Field("email") String email,
            @Field("phonecode") String phonecode
    );

    /**
     * Replies are parsed as ExpenseEdit, the same type Expense_Update uses.
     */
    @FormUrlEncoded
    @POST("profile/update")
    Call<ExpenseEdit> Profile_Update(
            @Field("id") String id,
            @Field("name") String name,
            @Field("address") String Address,
            @Field("city") String city,
            @Field("state") String state,
            @Field("country") String country,
            @Field("zip") String zip

    );

    /**
     * Retrofit binds path values by name, not position. The first argument fills {data} and the
     * second fills {IN}, which comes earlier in the URL, so searchCity("Pun", "X") requests
     * city/search/X/Pun.
     */
    @GET("city/search/{IN}/{data}")
    Call<CityNameModel> searchCity(@Path("data") String data, @Path("IN") String IN);

    /**
     * Credentials and user_name go in the form body, while the three device values go in the query
     * string. The URL of this POST therefore carries mobile_uuid, mobile_os and mobile_model.
     */
    @FormUrlEncoded
    @POST("login")
    Call<LoginResponse> login(
            @Field("username") String username,
            @Field("password") String password,
            @Query("mobile_uuid") String mobile_uuid,
            @Query("mobile_os") String mobile_os,
            @Query("mobile_model") String mobile_model,
            @Field("user_name") String name

    );

    @FormUrlEncoded
    @POST("resetpassword")
    Call<PasswordResetResponse> resetpassword(
            @Field("phone") String phone,
            @Field("password") String password
    );

    /**
     * The serviceId=1 query is fixed in the path string, so this call takes no arguments and
     * always asks for brands of that one service.
     */
    @GET("brands/search?serviceId=1")
    Call<brands> Brands();

    @GET("contacts-info")
    Call<VendorDetailResponse> vendor_details();

    @GET("search/{vendor_name}")
    Call<VendorSearch> search(@Path("vendor_name") String vendor_name);

    @GET("user-details")
    Call<User_Detail> User_Details();

    @GET("wager-types")
    Call<WagerTypes> WagerTypes();

    @GET("department")
    Call<Department> department();

    /**
     * Uses HTTP DELETE with no body; the id in the path alone selects the service to remove.
     */
    @DELETE("user-service/delete/{userServiceId}")
    Call<DeleteService> deleteService(@Path("userServiceId") String userServiceId);

    /**
     * One form serves several kinds of service. It carries delivery values such as brand, qty and
     * rate alongside work values such as in_time, out_time, work_hours, department_id, pay_basis,
     * wager_type and salary. Fields passed as null are left out of the body, so a screen can fill
     * only the group it uses.
     */
    @FormUrlEncoded
    @POST("user-service/create")
    Call<VendorDetail> VendorSave(
            @Field("vendor_name") String vendorName,
            @Field("vendor_phonecode") String vendorPhoneCode,
            @Field("vendor_phone") String vendorPhone,
            @Field("vendor_service_id") String vendorServiceId,
            @Field("brand") String brand,
            @Field("qty") String qty,
            @Field("rate") String rate,
            @Field("start_date") String startDate,
            @Field("service_time") String service_time,
            @Field("service_frequency") String service_frequency,
            @Field("vendor_alternate_number") String vendor_alternate_number,
            @Field("vendor_post") String vendor_post,
            @Field("vendor_city") String vendor_city,
            @Field("vendor_country") String vendor_country,
            @Field("vendor_state") String vendor_state,
            @Field("vendor_pincode") String vendor_pincode,
            @Field("vendor_addressproof") String vendor_addressproof,
            @Field("vendor_idproof") String vendor_idproof,
            @Field("in_time") String in_time,
            @Field("out_time") String out_time,
            @Field("work_hours") String work_hours,
            @Field("department_id") String department_id,
            @Field("pay_basis") String pay_basis,
            @Field("wager_type") String wager_type,
            @Field("salary") String salary


    );

    @GET("user-service-detail/{user-service-id}/{month}/{year}")
    Call<ServiceByMonthResponse> ServiceDetailByMonth(
            @Path("user-service-id") String userService_id,
            @Path("month") String month,
            @Path("year") String year
    );

    /**
     * Writes one day's entry for a service master id. The body mixes delivery fields (rate, qty,
     * brand) with attendance and time fields (in_time, out_time, is_half_day, work_hours), and
     * null ones are omitted.
     */
    @FormUrlEncoded
    @POST("user-service-entry")
    Call<EditDailyServiceMilkResponse> editDailyServiceMilk(
            @Field("user_service_master_id") String user_service_id,
            @Field("date") String date,
            @Field("rate") String rate,
            @Field("qty") String qty,
            @Field("attendance") String attendance,
            @Field("note") String note,
            @Field("brand") String brand,
            @Field("work_hours") String work_hours,
            @Field("wager_type") String wager_type,
            @Field("in_time") String in_time,
            @Field("is_half_day") String is_half_day,
            @Field("out_time") String out_time

    );

    /**
     * Lists advance payments of one service master for the month and year that fill the last two
     * path segments.
     */
    @GET("user-service-advance-payment/get/{usermasterid}/{month}/{year}")
    Call<AdvPaymentHistory> listingAdvPayment(
            @Path("usermasterid") String usermasterid,
            @Path("month") String month,
            @Path("year") String year
    );

    @DELETE("user-service-advance-payment/delete/{advance_payment_id}")
    Call<DeleteAdvamount> delete(
            @Path("advance_payment_id") String advance_payment_id
    );

    @FormUrlEncoded
    @POST("user-service-advance-payment/add")
    Call<AddAdvanceAmountModel> addAdvanceAmount(
            @Field("user_service_master_id") String user_service_master_id,
            @Field("advance_amount") String advance_amount,
            @Field("date") String date,
            @Field("notes") String notes

    );

    /**
     * Shares with an existing user by id, whereas sharetounregistereduser below invites by phone
     * number; both send a share_permission_mode.
     */
    @FormUrlEncoded
    @POST("user-service-master/share")
    Call<ShareToRegisteredUserModel> sharetoregistereduser(
            @Field("user_service_master_id") String user_service_master_id,
            @Field("shared_with_user_id") String shared_with_user_id,
            @Field("status") String status,
            @Field("share_permission_mode") String share_permission_mode
    );

    @FormUrlEncoded
    @POST("user-service-master/share/invite")
    Call<ShareToUnRegisteredUserModel> sharetounregistereduser(
            @Field("user_service_master_id") String user_service_master_id,
            @Field("phone") String phone,
            @Field("share_permission_mode") String share_permission_mode
    );

    @GET("nations/countrycodes")
    Call<CountryCode> Countrycodes();

    @GET("user-casual-expenses/{Month}/{Year}")
    Call<Expense_Monthly_Report> Expense_Monthly_Report(
            @Path("Month") String Month,
            @Path("Year") String Year
    );

    @DELETE("casual-expense/entry/delete/{expense_id}")
    Call<Delete> delete_expense(
            @Path("expense_id") String expense_id
    );

    @GET("casual-expense-types")
    Call<ExpenseType> Expense_type();

    @FormUrlEncoded
    @POST("casual-expense/entry/add")
    Call<Expense_entry_add> Expense_Entry_Add(
            @Field("casual_expense_type") String casual_expense_type,
            @Field("amount") String amount,
            @Field("note") String note,
            @Field("date") String date,
            @Field("brand_id") String brand_id,
            @Field("expense_mode") String expense_mode


    );

    @FormUrlEncoded
    @POST("casual-expense/entry/update")
    Call<ExpenseEdit> Expense_Update(
            @Field("casual_expense_id") String casual_expense_id,
            @Field("casual_expense_type") String casual_expense_type,
            @Field("amount") String amount,
            @Field("note") String note,
            @Field("date") String date,
            @Field("brand_id") String brand_id

    );

    /**
     * Posts to the same path as Expense_Entry_Add, but names the type field CasualExpenseType,
     * sends no expense_mode and parses the reply as ShareToUnRegisteredUserModel.
     */
    @FormUrlEncoded
    @POST("casual-expense/entry/add")
    Call<ShareToUnRegisteredUserModel> addCasualExpense(
            @Field("CasualExpenseType") String casualExpenseType,
            @Field("amount") String amount,
            @Field("note") String note,
            @Field("date") String date,
            @Field("brand_id") String brand_id
    );


    /**
     * Sends a form-encoded body with PUT rather than POST, which Retrofit allows on any method
     * that has a body.
     */
    @FormUrlEncoded
    @PUT("update/user-service-master/vendor-service-detail")
    Call<EditServiceMilk> UpdateService(
            @Field("user_service_master_id") String user_service_master_id,
            @Field("service_time") String service_time,
            @Field("service_frequency") String service_frequency,
            @Field("service_id") String service_id,
            @Field("rate") String rate,
            @Field("qty") String qty,
            @Field("brand") String brand,
            @Field("salary") String salary,
            @Field("work_hours") String work_hours,
            @Field("department_id") String department_id,
            @Field("in_time") String in_time,
            @Field("out_time") String out_time
    );

    @FormUrlEncoded
    @POST("logout")
    Call<logoutResponse> logout(@Field("") String value
    );


}
