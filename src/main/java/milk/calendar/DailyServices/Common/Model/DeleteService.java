package milk.calendar.DailyServices.Common.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of deleting a user service. Only code and status are read.
 */
public class DeleteService {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("status")
    @Expose
    private String Status;

    public DeleteService(String code, String status) {
        this.code = code;
        Status = status;
    }

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return Status;
    }
}
