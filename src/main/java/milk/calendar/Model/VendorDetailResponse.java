/*
 * Holds the server reply with vendor details: the usual code, status and message strings plus a
 * nested data array of records. Each record gives a vendor name, email, phone code, phone number
 * and a name. Those five fields match vendor_list's fields in the same order, so a record's
 * getters can feed that constructor directly.
 */
package milk.calendar.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VendorDetailResponse {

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
     * data is an array of arrays, so records are read as getData().get(i).get(j), and Gson leaves
     * the field null when the key is missing.
     */
    @Expose
    @SerializedName("data")
    private List<List<Data>> data;

    public VendorDetailResponse(String code, String status, String message, List<List<Data>> data) {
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
        @SerializedName("vendor_name")
        private String vendor_name;

        @Expose
        @SerializedName("email")
        private String email;

        @Expose
        @SerializedName("phonecode")
        private String phonecode;

        /**
         * phone and phonecode are kept as separate strings, and nothing here joins them into one
         * number.
         */
        @Expose
        @SerializedName("phone")
        private String phone;

        @Expose
        @SerializedName("name")
        private String name;

        public Data(String vendor_name, String email, String phonecode, String phone, String name) {
            this.vendor_name = vendor_name;
            this.email = email;
            this.phonecode = phonecode;
            this.phone = phone;
            this.name = name;
        }

        public String getVendor_name() {
            return vendor_name;
        }

        public String getEmail() {
            return email;
        }

        public String getPhonecode() {
            return phonecode;
        }

        public String getPhone() {
            return phone;
        }

        public String getName() {
            return name;
        }
    }
}
