/*
 * Holds a wager-type response as Gson maps it from JSON: a code, a status and a message, plus a
 * data field holding a list of lists of id and type pairs. Values are set once, through the
 * constructor or by Gson, and only read back through the getters.
 */
package milk.calendar.DailyServices.DailyWagers.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WagerTypes {

    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("status")
    private String Status;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("data")
    private List<List<Data>> data;

    public WagerTypes(String code, String status, String message, List<List<Data>> data) {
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
     * Inner, non-static class holding one id and type pair.
     */
    public  class Data {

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
