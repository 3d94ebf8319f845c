/*
 * Gson model of the user details reply: a code and a list of users, each with address fields, the
 * city's name and a nested summary of payment totals. Data and UserPaymentDetails are inner, not
 * static, classes, so code that builds them directly needs an enclosing instance, e.g. detail.new
 * Data(...).
 */
package milk.calendar.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the user details. "data" is a plain array whose first entry is the signed-in
 * user, read as getData().get(0).
 */
public class User_Detail {

    @Expose
    @SerializedName("code")
    private String code;

    /**
     * No status field is bound, so a caller can only judge the reply from code and from whether
     * this list has entries.
     */
    @Expose
    @SerializedName("data")
    private List<Data> data;

    public User_Detail(String code, List<Data> data) {
        this.code = code;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns the list itself, not a copy, so changes made by a caller show in this object.
     */
    public List<Data> getData() {
        return data;
    }

    /**
     * The signed-in user. city, state and country are ids; city_name is the city's name.
     */
    public class Data {

        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("address")
        private String address;

        /**
         * Only the city comes with a display name; state and country stay as ids here, so showing
         * them needs another source.
         */
        @Expose
        @SerializedName("city")
        private String city;

        @Expose
        @SerializedName("city_name")
        private String city_name;

        @Expose
        @SerializedName("state")
        private String state;

        @Expose
        @SerializedName("country")
        private String country;

        @Expose
        @SerializedName("zip")
        private String zip;

        /**
         * The nested JSON object under "user_payment_details" lands in this field; it stays null
         * when the key is missing.
         */
        @Expose
        @SerializedName("user_payment_details")
        private UserPaymentDetails userPaymentDetails;

        /**
         * The constructor takes the nine fields in the order they are declared, with the payment
         * summary last.
         */
        public Data(String id, String name, String address, String city, String city_name, String state, String country, String zip, UserPaymentDetails userPaymentDetails) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.city = city;
            this.city_name = city_name;
            this.state = state;
            this.country = country;
            this.zip = zip;
            this.userPaymentDetails = userPaymentDetails;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getState() {
            return state;
        }

        public String getCountry() {
            return country;
        }

        public String getZip() {
            return zip;
        }

        public UserPaymentDetails getUserPaymentDetails() {
            return userPaymentDetails;
        }

        /**
         * Totals as text, e.g. "1250.50": casual credits, casual debits and what the user's
         * services make payable.
         */
        public class UserPaymentDetails {

            /**
             * The amounts stay text as received; any sum or comparison has to parse them first,
             * e.g. "1250.50" to 1250.5.
             */
            @Expose
            @SerializedName("expense_credit_amount")
            private String expense_credit_amount;

            @Expose
            @SerializedName("expense_debit_amount")
            private String expense_debit_amount;

            @Expose
            @SerializedName("total_payable_amount")
            private String total_payable_amount;

            public UserPaymentDetails(String expense_credit_amount, String expense_debit_amount, String total_payable_amount) {
                this.expense_credit_amount = expense_credit_amount;
                this.expense_debit_amount = expense_debit_amount;
                this.total_payable_amount = total_payable_amount;
            }

            public String getExpense_credit_amount() {
                return expense_credit_amount;
            }

            public String getExpense_debit_amount() {
                return expense_debit_amount;
            }

            public String getTotal_payable_amount() {
                return total_payable_amount;
            }
        }
    }
}
