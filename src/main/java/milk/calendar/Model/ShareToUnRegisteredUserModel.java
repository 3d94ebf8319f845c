/*
 * Reads a bare reply envelope of code, status and message strings, with no data field; the
 * lowercase status key lands in the capitalised Status field through its @SerializedName.
 */
package milk.calendar.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareToUnRegisteredUserModel {

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("status")
    private String Status;

    @Expose
    @SerializedName("message")
    private String message;


    public ShareToUnRegisteredUserModel(String code, String status, String message) {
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
