/*
 * Gson data holder for an OTP verification reply, filled from the JSON keys status and message.
 * The send-OTP reply, by contrast, reads its text from "msg".
 */
package milk.calendar.Registration.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyOTP_Response {

    @SerializedName("status")
    @Expose
    private String Status;

    @SerializedName("message")
    @Expose
    private String message;

    public VerifyOTP_Response(String status, String message) {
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
