/*
 * Gson data holder for a logout reply with code, status, message and a string array named data.
 * The fields are set once, by the constructor or by Gson, and are only read afterwards.
 */
package milk.calendar.Registration.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class logoutResponse {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("status")
    @Expose
    private String Status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private String[] data;

    public logoutResponse(String code, String status, String message, String[] data) {
        this.code = code;
        Status = status;
        this.message = message;
        this.data = data;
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

    /**
     * Returns the array held in the field itself, so callers share it with this object and any
     * change they make shows here too.
     */
    public String[] getData() {
        return data;
    }
}
