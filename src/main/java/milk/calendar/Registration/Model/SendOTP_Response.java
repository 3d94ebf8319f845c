/*
 * Gson data holder for a send-OTP reply. Status maps from "status", but the message text comes
 * from the JSON key "msg", not "message".
 */
package milk.calendar.Registration.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendOTP_Response {

    @SerializedName("status")
    @Expose
    private String Status;

    @SerializedName("msg")
    @Expose
    private String message;

    public SendOTP_Response(String status, String message) {
        Status = status;
        this.message = message;
    }

    public String getStatus() {
        return Status;
    }

    public String getMessage() {
        return message;
    }
}
