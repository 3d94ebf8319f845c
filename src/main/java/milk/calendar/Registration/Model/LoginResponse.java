/*
 * Gson model of the login reply: a status, a message and, on success, a data object that pairs the
 * session token with the user's stored profile. The classes nest as LoginResponse, Data and User,
 * matching the JSON nesting of "data" then "user", and each inner class needs its enclosing
 * instance when built by hand.
 */
package milk.calendar.Registration.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the login. "data" is a single object; it is null when the login fails.
 */
public class LoginResponse {

    /**
     * There is no code key in this model, so success is told from status and a non-null data.
     */
    @Expose
    @SerializedName("status")
    private String Status;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("data")
    private Data data;

    public LoginResponse(String status, String message, Data data) {
        Status = status;
        this.message = message;
        this.data = data;
    }

    public String getStatus() {
        return Status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * The token to send with later requests, and the user it belongs to.
     */
    public class Data {

        /**
         * RetrofitClient sends whatever is in datacontainer.access_token as a Bearer header, so
         * this token only takes effect once copied there.
         */
        @Expose
        @SerializedName("token")
        private String token;

        @Expose
        @SerializedName("user")
        private User user;

        public Data(String token, User user) {
            this.token = token;
            this.user = user;
        }

        public String getToken() {
            return token;
        }

        /**
         * Returns null when the reply has data but no "user" key, as Gson leaves missing fields
         * unset.
         */
        public User getUser() {
            return user;
        }

        /**
         * The user's stored profile, copied into MyPrefs on login.
         */
        public class User {

            @Expose
            @SerializedName("id")
            private String id;

            @Expose
            @SerializedName("name")
            private String name;

            @Expose
            @SerializedName("email")
            private String email;

            /**
             * The timestamps are kept as raw strings in whatever format the server sends; nothing
             * here parses them, and email_verified_at stays null when the key is absent or null.
             */
            @Expose
            @SerializedName("email_verified_at")
            private String email_verified_at;

            @Expose
            @SerializedName("created_at")
            private String created_at;

            @Expose
            @SerializedName("updated_at")
            private String updated_at;

            /**
             * phone and phonecode come separately, matching how OTPVerify sends
             * datacontainer.phoneNo and datacontainer.phone_code as two values at registration.
             */
            @Expose
            @SerializedName("phone")
            private String phone;

            @Expose
            @SerializedName("phonecode")
            private String phonecode;

            @Expose
            @SerializedName("address")
            private String address;

            /**
             * Unlike User_Detail there is no city_name beside city, so this reply gives no city
             * display name.
             */
            @Expose
            @SerializedName("city")
            private String city;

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
             * Thirteen string parameters in declaration order; swapping two neighbours, such as
             * phone and phonecode, would still compile, so callers must keep the order.
             */
            public User(String id, String name, String email, String email_verified_at, String created_at, String updated_at, String phone, String phonecode, String address, String city, String state, String country, String zip) {
                this.id = id;
                this.name = name;
                this.email = email;
                this.email_verified_at = email_verified_at;
                this.created_at = created_at;
                this.updated_at = updated_at;
                this.phone = phone;
                this.phonecode = phonecode;
                this.address = address;
                this.city = city;
                this.state = state;
                this.country = country;
                this.zip = zip;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getEmail() {
                return email;
            }

            public String getEmail_verified_at() {
                return email_verified_at;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public String getPhone() {
                return phone;
            }

            public String getPhonecode() {
                return phonecode;
            }

            public String getAddress() {
                return address;
            }

            public String getCity() {
                return city;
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
        }
    }
}
