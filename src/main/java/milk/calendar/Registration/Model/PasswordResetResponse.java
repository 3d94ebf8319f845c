/*
 * Holds the reset reply's code, status and message; OTPVerify compares the status with "success"
 * and shows the message either way.
 */
package milk.calendar.Registration.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the password reset reply.
 */
public class PasswordResetResponse {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("status")
    @Expose
    private String Status;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * code is stored but has no getter, so callers read only status and message.
     */
    public PasswordResetResponse(String code, String status, String message) {
        this.code = code;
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
