package milk.calendar.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the city search. "data" is an array of arrays of cities, reached as
 * getData().get(0).get(i).
 */
public class CityNameModel {

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("status")
    private String Status;

    @Expose
    @SerializedName("data")
    private List<List<Data>> data;

    public CityNameModel(String code, String status, List<List<Data>> data) {
        this.code = code;
        Status = status;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return Status;
    }

    public List<List<Data>> getData() {
        return data;
    }

    /**
     * The id joins the city, country and state ids with "-", e.g. "12-1-5"; text is the city's
     * name as shown in the suggestions.
     */
    public class Data {

        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("text")
        private String text;

        public Data(String id, String text) {
            this.id = id;
            this.text = text;
        }

        public String getId() {
            return id;
        }

        public String getText() {
            return text;
        }
    }
}
