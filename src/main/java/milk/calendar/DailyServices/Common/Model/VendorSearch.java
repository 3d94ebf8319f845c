/*
 * Describes a vendor search JSON response that Gson maps by the @SerializedName keys: code, status
 * and message report the outcome and data holds vendor records as an array of arrays. Each record
 * keeps the vendor's contact, address and document fields as raw strings, reached only through
 * getters.
 */
package milk.calendar.DailyServices.Common.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VendorSearch {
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
     * Declared as List<List<Data>>, so the JSON must be an array of arrays; a flat array of vendor
     * objects does not match this type and Gson rejects it.
     */
    @SerializedName("data")
    @Expose
    private List<List<Data>> data;

    /**
     * Assigns the values unchanged; Gson sets the fields directly when parsing and does not call
     * this constructor.
     */
    public VendorSearch(String code, String status, String message, List<List<Data>> data) {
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

    /**
     * Returns the nested list as parsed; for [[v1], [v2, v3]] the vendors are v1, v2 and v3,
     * reached by iterating both levels, and the result is null when data is absent.
     */
    public List<List<Data>> getData() {
        return data;
    }

    /**
     * One vendor record. It is a non-static inner class, so building one by hand needs an
     * enclosing VendorSearch instance.
     */
    public class Data {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("vendor_name")
        @Expose
        private String vendor_name;
        @SerializedName("vendor_service_id")
        @Expose
        private String vendor_service_id;
        /**
         * Phone numbers and pincode stay strings, which keeps leading zeros and any formatting the
         * server sends.
         */
        @SerializedName("vendor_phone")
        @Expose
        private String vendor_phone;
        @SerializedName("vendor_alternate_number")
        @Expose
        private String vendor_alternate_number;
        @SerializedName("vendor_street")
        @Expose
        private String vendor_street;
        @SerializedName("vendor_post")
        @Expose
        private String vendor_post;
        @SerializedName("vendor_city")
        @Expose
        private String vendor_city;
        @SerializedName("vendor_pincode")
        @Expose
        private String vendor_pincode;
        @SerializedName("created_at")
        @Expose
        private String created_at;
        @SerializedName("updated_at")
        @Expose
        private String updated_at;
        /**
         * The address and ID proof values are kept as the text the server returns; this class does
         * not interpret them.
         */
        @SerializedName("vendor_addressproof")
        @Expose
        private String vendor_addressproof;
        @SerializedName("vendor_idproof")
        @Expose
        private String vendor_idproof;

        /**
         * Thirteen values in field order, each assigned unchanged with no checks.
         */
        public Data(String id, String vendor_name, String vendor_service_id, String vendor_phone, String vendor_alternate_number, String vendor_street, String vendor_post, String vendor_city, String vendor_pincode, String created_at, String updated_at, String vendor_addressproof, String vendor_idproof) {
            this.id = id;
            this.vendor_name = vendor_name;
            this.vendor_service_id = vendor_service_id;
            this.vendor_phone = vendor_phone;
            this.vendor_alternate_number = vendor_alternate_number;
            this.vendor_street = vendor_street;
            this.vendor_post = vendor_post;
            this.vendor_city = vendor_city;
            this.vendor_pincode = vendor_pincode;
            this.created_at = created_at;
            this.updated_at = updated_at;
            this.vendor_addressproof = vendor_addressproof;
            this.vendor_idproof = vendor_idproof;
        }

        public String getId() {
            return id;
        }

        public String getVendor_name() {
            return vendor_name;
        }

        public String getVendor_service_id() {
            return vendor_service_id;
        }

        public String getVendor_phone() {
            return vendor_phone;
        }

        public String getVendor_alternate_number() {
            return vendor_alternate_number;
        }

        public String getVendor_street() {
            return vendor_street;
        }

        public String getVendor_post() {
            return vendor_post;
        }

        public String getVendor_city() {
            return vendor_city;
        }

        public String getVendor_pincode() {
            return vendor_pincode;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getVendor_addressproof() {
            return vendor_addressproof;
        }

        public String getVendor_idproof() {
            return vendor_idproof;
        }
    }
}
