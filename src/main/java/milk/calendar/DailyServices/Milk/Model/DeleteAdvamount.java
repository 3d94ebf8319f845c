/*
 * Maps a delete-advance reply that carries only code, status and message, with no payload; Gson
 * fills the fields by their @SerializedName keys and the getters return them unchanged.
 */
package milk.calendar.DailyServices.Milk.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteAdvamount {
    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("status")
    @Expose
    private String Status;

    @SerializedName("message")
    @Expose
    private String message;

    public DeleteAdvamount(String code, String status, String message) {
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
