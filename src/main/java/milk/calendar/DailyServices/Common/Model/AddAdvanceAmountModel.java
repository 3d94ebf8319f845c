/*
 * Holds the code, status and message of a JSON response that Gson maps through the @SerializedName
 * keys; it carries no payload and exposes the values only through getters.
 */
package milk.calendar.DailyServices.Common.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddAdvanceAmountModel {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("status")
    @Expose
    private String Status;
    @SerializedName("message")
    @Expose
    private String message;


    public AddAdvanceAmountModel(String code, String status, String message) {
        this.code = code;
        Status = status;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return Status;
    }

    public String getMessage() {
        return message;
    }
}
