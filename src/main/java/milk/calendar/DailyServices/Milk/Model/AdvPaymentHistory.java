/*
 * Holds a parsed advance-payment history reply. Gson maps each JSON key named in @SerializedName
 * onto its field: the outer object carries code, status and message, and data carries Data records
 * with amount, date and notes. No setters are offered, so values change only through construction
 * or parsing.
 */
package milk.calendar.DailyServices.Milk.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class AdvPaymentHistory {
    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("status")
    @Expose
    private String Status;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * The JSON value under data must be an array of arrays of objects; a flat array of objects
     * does not match this nested list type and fails to parse.
     */
    @SerializedName("data")
    @Expose
    private List<List<Data>> data;

    public AdvPaymentHistory(String code, String status, String message, List<List<Data>> data) {
        this.code = code;
        // No this. prefix is needed here because the field Status and the parameter status differ
        // in case.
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
     * Non-static inner class, so building one by hand needs an enclosing instance, as in
     * history.new Data(...).
     */
    public class Data {
        @SerializedName("id")
        @Expose
        private int id;

        @SerializedName("user_service_master_id")
        @Expose
        private int user_service_master_id;

        @SerializedName("advance_amount")
        @Expose
        private double advance_amount;

        /**
         * Filled from JSON text by Gson's Date handling, so the text must match a date format that
         * the Gson instance accepts, or parsing fails.
         */
        @SerializedName("date")
        @Expose
        private Date date;

        @SerializedName("notes")
        @Expose
        private String notes;

        public Data(int id, int user_service_master_id, double advance_amount, Date date, String status, String notes) {
            this.id = id;
            this.user_service_master_id = user_service_master_id;
            this.advance_amount = advance_amount;
            this.date = date;
            this.notes = notes;
        }

        public int getId() {
            return id;
        }

        public int getUser_service_master_id() {
            return user_service_master_id;
        }

        public double getAdvance_amount() {
            return advance_amount;
        }

        public Date getDate() {
            return date;
        }

        public String getNotes() {
            return notes;
        }
    }
}
