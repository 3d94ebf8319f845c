package milk.calendar.Registration.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the existence check. Status "success" means the number is already registered, and then
 * "data" holds that user's id.
 */
public class check {

    @SerializedName("status")
    @Expose
    private String Status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private Data data;

    public check(String status, String message, Data data) {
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

    public class Data {

        @SerializedName("id")
        @Expose
        private String id;

        public Data(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
