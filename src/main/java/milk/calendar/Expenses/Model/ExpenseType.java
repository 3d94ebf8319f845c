/*
 * Holds a parsed server reply listing expense types, with code, status and message strings around
 * the list. Gson fills each field from the JSON key named in its @SerializedName, and the inner
 * Data class describes one expense type record in the nested array.
 */
package milk.calendar.Expenses.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExpenseType {
    @Expose
    @SerializedName("code")
    private String code;

    /**
     * The field is spelled Status but maps to the lowercase status key, so the JSON key, not the
     * field name, is what must match the server.
     */
    @Expose
    @SerializedName("status")
    private String Status;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * The JSON data value is an array of arrays, so for "data":[[{...},{...}]] the second record
     * is getData().get(0).get(1); an absent key leaves this field null.
     */
    @Expose
    @SerializedName("data")
    private List<List<Data>> data;

    public ExpenseType(String code, String status, String message, List<List<Data>> data) {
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
     * Data is a non-static inner class, so code that builds one directly needs an enclosing
     * instance, as in reply.new Data(...).
     */
    public class Data {

        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("expense_name")
        private String expense_name;

        @Expose
        @SerializedName("status")
        private String status;

        @Expose
        @SerializedName("created_at")
        private String created_at;

        @Expose
        @SerializedName("updated_at")
        private String updated_at;

        @Expose
        @SerializedName("service_id")
        private String service_id;

        public Data(String id, String expense_name, String status, String created_at, String updated_at, String service_id) {
            this.id = id;
            this.expense_name = expense_name;
            this.status = status;
            this.created_at = created_at;
            this.updated_at = updated_at;
            this.service_id = service_id;
        }

        public String getId() {
            return id;
        }

        public String getExpense_name() {
            return expense_name;
        }

        public String getStatus() {
            return status;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getService_id() {
            return service_id;
        }
    }


}
