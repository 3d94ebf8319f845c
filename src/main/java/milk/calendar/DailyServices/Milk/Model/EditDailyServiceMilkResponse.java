package milk.calendar.DailyServices.Milk.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of saving one day's entry. This reply carries its text under the JSON key "msg", not
 * "message".
 */
public class EditDailyServiceMilkResponse {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("status")
    @Expose
    private String Status;

    @SerializedName("msg")
    @Expose
    private String msg;

    public EditDailyServiceMilkResponse(String code, String status, String msg) {
        this.code = code;
        Status = status;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return Status;
    }

    public String getMsg() {
        return msg;
    }
}
