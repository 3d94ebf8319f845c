/*
 * Parses a brand-list reply. An envelope of code, status and message wraps data, an array of
 * arrays whose objects each pair a brand id and name with a service id. Gson fills everything by
 * the @SerializedName keys, and callers read it through the getters.
 */
package milk.calendar.DailyServices.Milk.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class brands {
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
     * Must be a JSON array of arrays; to collect every brand a caller walks both list levels, e.g.
     * [[a,b],[c]] yields three Data records.
     */
    @SerializedName("data")
    @Expose
    private List<List<Data>> data;

    public brands(String code, String status, String message, List<List<Data>> data) {
        this.code = code;
        // No this. prefix is needed because the field Status and the parameter status differ in
        // case.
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
     * Ids are strings here, so a numeric JSON id such as 3 is read back as the text "3"; as an
     * inner class, building one by hand needs an enclosing brands instance.
     */
    public class Data {
        @SerializedName("id")
        @Expose
        private String id;

        @SerializedName("service_id")
        @Expose
        private String service_id;

        @SerializedName("brand_name")
        @Expose
        private String brand_name;

        public Data(String id, String service_id, String brand_name) {
            this.id = id;
            this.service_id = service_id;
            this.brand_name = brand_name;
        }

        public String getId() {
            return id;
        }

        public String getService_id() {
            return service_id;
        }

        public String getBrand_name() {
            return brand_name;
        }
    }
}
