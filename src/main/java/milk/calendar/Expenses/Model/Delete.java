/*
 * Gson model of the reply to deleting a casual expense, holding the code, status and message
 * strings behind getters.
 */
package milk.calendar.Expenses.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of deleting a casual expense. Only the envelope is read.
 */
public class Delete {

    @SerializedName("code")
    @Expose
    private String code;

    /**
     * Capitalized field name, lowercase JSON key: the annotation decides what Gson matches.
     */
    @SerializedName("status")
    @Expose
    private String Status;

    @SerializedName("message")
    @Expose
    private String message;

    public Delete(String code, String status, String message) {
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
