/*
 * Holds a department response as Gson maps it from JSON: a code, a status and a message, plus a
 * data field holding a list of lists of id and department name pairs. Values are set once, through
 * the constructor or by Gson, and only read back through the getters.
 */
package milk.calendar.DailyServices.Employee.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Department {

    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("status")
    private String Status;
    /**
     * Gson binds fields by their SerializedName keys, so the capitalised Status field still reads
     * the lowercase key status.
     */
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * An array of arrays in JSON; a caller picks an inner list before reading pairs.
     */
    @Expose
    @SerializedName("data")
    private List<List<Data>> data;

    public Department(String code, String status, String message, List<List<Data>> data) {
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
     * Inner, non-static class for one id and department_name pair.
     */
    public  class Data {

        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("department_name")
        private String department_name;

        public Data(String id, String department_name) {
            this.id = id;
            this.department_name = department_name;
        }

        public String getId() {
            return id;
        }

        public String getDepartment_name() {
            return department_name;
        }
    }
}
