package milk.calendar.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the profile check. Status "success" means the address fields are filled.
 */
public class check_incomplete {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("status")
    @Expose
    private String Status;

    public check_incomplete(String code, String status) {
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
