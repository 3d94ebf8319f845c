/*
 * Holds the server reply listing countries: code, status and message strings plus a nested array
 * of records. Each record has an id, a name, a phonecode and an iso2 value, and Gson fills them
 * from the keys named in @SerializedName.
 */
package milk.calendar.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountryCode {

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
     * data is an array of arrays; for "data":[[{a},{b}]] the country list is getData().get(0), and
     * an absent key leaves the field null.
     */
    @Expose
    @SerializedName("data")
    private List<List<Data>> data;

    public CountryCode(String code, String status, String message, List<List<Data>> data) {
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


    public class Data {

        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("name")
        private String name;

        /**
         * phonecode is kept as text, so a JSON number such as 91 is read as "91" and no prefix is
         * added.
         */
        @Expose
        @SerializedName("phonecode")
        private String phonecode;

        @Expose
        @SerializedName("iso2")
        private String iso2;

        public Data(String id, String name, String phonecode, String iso2) {
            this.id = id;
            this.name = name;
            this.phonecode = phonecode;
            this.iso2 = iso2;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhonecode() {
            return phonecode;
        }

        public String getIso2() {
            return iso2;
        }
    }
}
