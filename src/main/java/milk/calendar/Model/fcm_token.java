/*
 * Models a reply of only code, status and message strings, with no data payload; each is mapped by
 * @SerializedName, so the lowercase status key fills the Status field.
 */
package milk.calendar.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class fcm_token {

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("status")
    private String Status;

    @Expose
    @SerializedName("message")
    private String message;

    public fcm_token(String code, String status, String message) {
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
