/*
 * Holds a reply that carries only code, status and message strings, with no data payload; Gson
 * fills them from the JSON keys in @SerializedName, and the getters return them unchanged.
 */
package milk.calendar.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareToRegisteredUserModel {

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("status")
    private String Status;

    @Expose
    @SerializedName("message")
    private String message;


    public ShareToRegisteredUserModel(String code, String status, String message) {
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
