package milk.calendar.Expenses.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of updating a casual expense, also used for the profile update. Only the envelope is
 * read.
 */
public class ExpenseEdit {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("status")
    @Expose
    private String Status;

    @SerializedName("message")
    @Expose
    private String message;

    public ExpenseEdit(String code, String status, String message) {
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
