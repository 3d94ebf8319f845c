/*
 * Gson model for the service-creation reply, binding three strings to the keys code, status and
 * message.
 */
package milk.calendar.DailyServices.Common.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of creating a user service with its vendor. Only the envelope is read.
 */
public class VendorDetail {

    @SerializedName("code")
    @Expose
    private String code;

    /**
     * The field is named Status but binds to the lowercase key "status"; Gson matches by the
     * annotation, not by the field name.
     */
    @SerializedName("status")
    @Expose
    private String Status;

    @SerializedName("message")
    @Expose
    private String message;

    public VendorDetail(String code, String status, String message) {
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
