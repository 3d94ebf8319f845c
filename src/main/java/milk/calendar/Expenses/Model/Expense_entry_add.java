/*
 * Holds the server reply to adding an expense entry: the code, status and message strings and a
 * nested data array whose records carry only an id and a type.
 */
package milk.calendar.Expenses.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Expense_entry_add {

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("status")
    private String Status;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * As in the other list-based replies, data is an array of arrays, so the first record is
     * getData().get(0).get(0) when both levels are non-empty.
     */
    @Expose
    @SerializedName("data")
    private List<List<Data>> data;

    public Expense_entry_add(String code, String status, String message, List<List<Data>> data) {
        this.code = code;
        Status = status;
        this.message = message;
        this.data = data;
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

    public List<List<Data>> getData() {
        return data;
    }


    /**
     * Data is an inner class, so building one directly needs an enclosing reply instance.
     */
    public class Data {

        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("type")
        private String type;

        public Data(String id, String type) {
            this.id = id;
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }
    }
}
