/*
 * Models one month of a user's service account as the server returns it. An envelope of code,
 * status and message wraps a single Data object, which groups the subscription record, the vendor
 * with its service terms, attendance totals, payment totals and a list of dated service entries.
 * Gson builds the whole tree from JSON by the @SerializedName keys, descending through the nested
 * classes, and callers walk it only through getters. Some quantities arrive as strings in one
 * class and as numbers in another, so the declared Java type decides how each JSON value must
 * look.
 */
package milk.calendar.DailyServices.Milk.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import milk.calendar.DailyServices.Common.Model.VendorList;

public class ServiceByMonthResponse {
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
     * A single JSON object, not an array as in the list-shaped replies; an array under data fails
     * to parse into this type.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    /**
     * Gson fills the fields directly and does not call this constructor; it serves only to build a
     * reply by hand.
     */
    public ServiceByMonthResponse(String code, String status, String message, Data data) {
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
     * Returns null when the reply had no data key, so callers check before descending into the
     * nested objects.
     */
    public Data getData() {
        return data;
    }

    /**
     * Groups everything the month view needs; each field is a separate nested object in the JSON,
     * and a key missing from the reply leaves its field null.
     */
    public class Data {
        /**
         * The JSON key is plural but holds one object of type user_service_detail, not a list.
         */
        @SerializedName("user_service_details")
        @Expose
        private user_service_detail user_service_details;

        /**
         * Vendor profile together with its service terms, reached through
         * VendorInfo.getService_details.
         */
        @SerializedName("vendor_info")
        @Expose
        private VendorInfo vendor_info;

        /**
         * Month totals for days, kept separate from the per-day Service entries in service_detail.
         */
        @SerializedName("attendance_details")
        @Expose
        private Attendance attendance_details;

        /**
         * Money totals for the month, parsed into the Payment class below.
         */
        @SerializedName("payment_details")
        @Expose
        private Payment payment_details;

        /**
         * The only array among the five keys; each element becomes a Service carrying its own date
         * string.
         */
        @SerializedName("service_detail")
        @Expose
        private List<Service> service_detail;

        /**
         * Arguments map one to one onto the fields; as an inner class, Data built by hand needs an
         * enclosing ServiceByMonthResponse, as in response.new Data(...).
         */
        public Data(user_service_detail user_service_details, VendorInfo vendor_info, Attendance attendance_details, Payment payment_details, List<Service> service_detail) {
            this.user_service_details = user_service_details;
            this.vendor_info = vendor_info;
            this.attendance_details = attendance_details;
            this.payment_details = payment_details;
            this.service_detail = service_detail;
        }

        public user_service_detail getUser_service_details() {
            return user_service_details;
        }

        public VendorInfo getVendor_info() {
            return vendor_info;
        }

        public Attendance getAttendance_details() {
            return attendance_details;
        }

        public Payment getPayment_details() {
            return payment_details;
        }

        public List<Service> getService_detail() {
            return service_detail;
        }

        /**
         * Money totals kept as strings exactly as sent; arithmetic needs a parse first, which
         * throws NumberFormatException on empty or non-numeric text.
         */
        public class Payment {
            @SerializedName("advance")
            @Expose
            private String advance;

            @SerializedName("toBePaid")
            @Expose
            private String toBePaid;

            /**
             * Held as text like the other two totals, so "120.5" must become 120.5 through a parse
             * before it can be added to toBePaid.
             */
            @SerializedName("lastMonthCarryForward")
            @Expose
            private String lastMonthCarryForward;

            public Payment(String advance, String toBePaid, String lastMonthCarryForward) {
                this.advance = advance;
                this.toBePaid = toBePaid;
                this.lastMonthCarryForward = lastMonthCarryForward;
            }

            public String getAdvance() {
                return advance;
            }

            public String getToBePaid() {
                return toBePaid;
            }

            public String getLastMonthCarryForward() {
                return lastMonthCarryForward;
            }
        }

        /**
         * Day counts for the month, again as strings; the three counts are stored independently,
         * so any relation between them is whatever the server sent.
         */
        public class Attendance {
            @SerializedName("total_serviceable_days")
            @Expose
            private String total_serviceable_days;

            @SerializedName("total_leave_days")
            @Expose
            private String total_leave_days;

            @SerializedName("total_present_days")
            @Expose
            private String total_present_days;

            public Attendance(String total_serviceable_days, String total_leave_days, String total_present_days) {
                this.total_serviceable_days = total_serviceable_days;
                this.total_leave_days = total_leave_days;
                this.total_present_days = total_present_days;
            }

            public String getTotal_serviceable_days() {
                return total_serviceable_days;
            }

            public String getTotal_leave_days() {
                return total_leave_days;
            }

            public String getTotal_present_days() {
                return total_present_days;
            }
        }

        /**
         * Vendor profile plus the service terms it supplies. The ids are ints, so a JSON id must
         * be a number or a numeric string that Gson can read as an int; an absent id reads as 0.
         */
        public class VendorInfo {
            @SerializedName("id")
            @Expose
            private int id;

            /**
             * Read as an int like id, so a non-numeric value under this key fails the whole parse.
             */
            @SerializedName("vendor_service_id")
            @Expose
            private int vendor_service_id;

            @SerializedName("vendor_name")
            @Expose
            private String vendor_name;

            /**
             * Phone numbers stay strings, so a leading zero or plus sign survives parsing.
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

            @SerializedName("vendor_state")
            @Expose
            private String vendor_state;

            @SerializedName("vendor_pincode")
            @Expose
            private String vendor_pincode;

            /**
             * Timestamps are plain strings, not Date, so no date format applies during parsing;
             * callers convert them if they need time values.
             */
            @SerializedName("created_at")
            @Expose
            private String created_at;

            @SerializedName("updated_at")
            @Expose
            private String updated_at;

            @SerializedName("vendor_addressproof")
            @Expose
            private String vendor_addressproof;

            @SerializedName("vendor_idproof")
            @Expose
            private String vendor_idproof;

            /**
             * An int here, while user_service_detail keeps user_id as a string, so comparing the
             * two needs a conversion such as String.valueOf.
             */
            @SerializedName("user_id")
            @Expose
            private int user_id;

            /**
             * A nested object whose class, ServiceDetails, is a sibling inner class of Data rather
             * than one nested inside VendorInfo.
             */
            @SerializedName("service_details")
            @Expose
            private ServiceDetails service_details;

            /**
             * Sixteen parameters in field order; as with Data, Gson fills the fields directly and
             * does not call it.
             */
            public VendorInfo(int id, int vendor_service_id, String vendor_name, String vendor_phone, String vendor_alternate_number, String vendor_street, String vendor_post, String vendor_city, String vendor_state, String vendor_pincode, String created_at, String updated_at, String vendor_addressproof, String vendor_idproof, int user_id, ServiceDetails service_details) {
                this.id = id;
                this.vendor_service_id = vendor_service_id;
                this.vendor_name = vendor_name;
                this.vendor_phone = vendor_phone;
                this.vendor_alternate_number = vendor_alternate_number;
                this.vendor_street = vendor_street;
                this.vendor_post = vendor_post;
                this.vendor_city = vendor_city;
                this.vendor_state = vendor_state;
                this.vendor_pincode = vendor_pincode;
                this.created_at = created_at;
                this.updated_at = updated_at;
                this.vendor_addressproof = vendor_addressproof;
                this.vendor_idproof = vendor_idproof;
                this.user_id = user_id;
                this.service_details = service_details;
            }

            public int getId() {
                return id;
            }

            public int getVendor_service_id() {
                return vendor_service_id;
            }

            public String getVendor_name() {
                return vendor_name;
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

            public String getVendor_state() {
                return vendor_state;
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

            public int getUser_id() {
                return user_id;
            }

            public ServiceDetails getService_details() {
                return service_details;
            }
        }

        /**
         * Standing terms of one vendor service. rate and qty are doubles, so a fractional quantity
         * such as 0.5 parses directly, and a missing key leaves 0.0.
         */
        public class ServiceDetails {
            @SerializedName("id")
            @Expose
            private int id;

            @SerializedName("vendor_id")
            @Expose
            private int vendor_id;

            @SerializedName("service_id")
            @Expose
            private int service_id;

            @SerializedName("rate")
            @Expose
            private double rate;

            @SerializedName("qty")
            @Expose
            private double qty;

            /**
             * Carries the same user_service_master_id key as AdvPaymentHistory.Data, read as an
             * int in both.
             */
            @SerializedName("user_service_master_id")
            @Expose
            private int user_service_master_id;

            @SerializedName("brand")
            @Expose
            private String brand;

            @SerializedName("created_at")
            @Expose
            private String created_at;

            @SerializedName("updated_at")
            @Expose
            private String updated_at;

            /**
             * A string here, while Service.attendance is an int, so the same JSON key is read with
             * different types in the two classes.
             */
            @SerializedName("attendance")
            @Expose
            private String attendance;

            @SerializedName("note")
            @Expose
            private String note;

            /**
             * Eleven arguments in field order; Gson does not use it when parsing.
             */
            public ServiceDetails(int id, int vendor_id, int service_id, double rate, double qty, int user_service_master_id, String brand, String created_at, String updated_at, String attendance, String note) {
                this.id = id;
                this.vendor_id = vendor_id;
                this.service_id = service_id;
                this.rate = rate;
                this.qty = qty;
                this.user_service_master_id = user_service_master_id;
                this.brand = brand;
                this.created_at = created_at;
                this.updated_at = updated_at;
                this.attendance = attendance;
                this.note = note;
            }

            public int getId() {
                return id;
            }

            public int getVendor_id() {
                return vendor_id;
            }

            public int getService_id() {
                return service_id;
            }

            public double getRate() {
                return rate;
            }

            public double getQty() {
                return qty;
            }

            public int getUser_service_master_id() {
                return user_service_master_id;
            }

            public String getBrand() {
                return brand;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public String getAttendance() {
                return attendance;
            }

            public String getNote() {
                return note;
            }
        }

        /**
         * Subscription record for this user and vendor. Every id here is a string, unlike the int
         * ids of VendorInfo, so matching vendor_id against VendorInfo.getId needs a conversion
         * first, e.g. "7" parsed to 7.
         */
        public class user_service_detail {
            @SerializedName("id")
            @Expose
            private String id;

            @SerializedName("user_id")
            @Expose
            private String user_id;

            @SerializedName("vendor_id")
            @Expose
            private String vendor_id;

            @SerializedName("service_id")
            @Expose
            private String service_id;

            /**
             * start_date is plain text; no date parsing happens while the reply is read.
             */
            @SerializedName("start_date")
            @Expose
            private String start_date;

            /**
             * The status of the subscription record, separate from the reply-level Status field of
             * the envelope.
             */
            @SerializedName("status")
            @Expose
            private String status;

            @SerializedName("service_time")
            @Expose
            private String service_time;

            @SerializedName("service_frequency")
            @Expose
            private String service_frequency;

            @SerializedName("created_at")
            @Expose
            private String created_at;

            @SerializedName("updated_at")
            @Expose
            private String updated_at;

            /**
             * The service_info object is mapped onto the ServiceInfo type of VendorList from the
             * common package, not onto the ServiceInfo class nested below, so the keys read here
             * depend on that class.
             */
            @SerializedName("service_info")
            @Expose
            private VendorList.Data.User_Services.User_own_services.ServiceInfo service_info;

            /**
             * Arguments map one to one onto the fields; building one by hand needs an enclosing
             * Data instance.
             */
            public user_service_detail(String id, String user_id, String vendor_id, String service_id, String start_date, String status, String service_time, String service_frequency, String created_at, String updated_at, VendorList.Data.User_Services.User_own_services.ServiceInfo service_info) {
                this.id = id;
                this.user_id = user_id;
                this.vendor_id = vendor_id;
                this.service_id = service_id;
                this.start_date = start_date;
                this.status = status;
                this.service_time = service_time;
                this.service_frequency = service_frequency;
                this.created_at = created_at;
                this.updated_at = updated_at;
                this.service_info = service_info;
            }

            public String getId() {
                return id;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getVendor_id() {
                return vendor_id;
            }

            public String getService_id() {
                return service_id;
            }

            public String getStart_date() {
                return start_date;
            }

            public String getStatus() {
                return status;
            }

            public String getService_time() {
                return service_time;
            }

            public String getService_frequency() {
                return service_frequency;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public VendorList.Data.User_Services.User_own_services.ServiceInfo getService_info() {
                return service_info;
            }

            /**
             * Per-service terms, all strings, with salary, work hours and in and out times beside
             * rate, qty and brand, so one shape covers several kinds of service. As a third-level
             * inner class, building one by hand needs a user_service_detail instance.
             */
            public class ServiceInfo {
                @SerializedName("rate")
                @Expose
                private String rate;

                @SerializedName("qty")
                @Expose
                private String qty;

                @SerializedName("brand")
                @Expose
                private String brand;

                @SerializedName("brand_name")
                @Expose
                private String brand_name;

                @SerializedName("vendor_name")
                @Expose
                private String vendor_name;

                @SerializedName("phone")
                @Expose
                private String phone;

                @SerializedName("salary")
                @Expose
                private String salary;

                @SerializedName("work_hours")
                @Expose
                private String work_hours;

                @SerializedName("in_time")
                @Expose
                private String in_time;

                @SerializedName("out_time")
                @Expose
                private String out_time;

                @SerializedName("department_id")
                @Expose
                private String department_id;

                /**
                 * Eleven string arguments in field order; a mix-up between same-typed arguments
                 * compiles without error, so the order must be checked by eye.
                 */
                public ServiceInfo(String rate, String qty, String brand, String brand_name, String vendor_name, String phone, String salary, String work_hours, String in_time, String out_time, String department_id) {
                    this.rate = rate;
                    this.qty = qty;
                    this.brand = brand;
                    this.brand_name = brand_name;
                    this.vendor_name = vendor_name;
                    this.phone = phone;
                    this.salary = salary;
                    this.work_hours = work_hours;
                    this.in_time = in_time;
                    this.out_time = out_time;
                    this.department_id = department_id;
                }

                public String getSalary() {
                    return salary;
                }

                public String getRate() {
                    return rate;
                }

                public String getQty() {
                    return qty;
                }

                public String getBrand() {
                    return brand;
                }

                public String getBrand_name() {
                    return brand_name;
                }

                public String getVendor_name() {
                    return vendor_name;
                }

                public String getPhone() {
                    return phone;
                }

                public String getWork_hours() {
                    return work_hours;
                }

                public String getIn_time() {
                    return in_time;
                }

                public String getOut_time() {
                    return out_time;
                }

                public String getDepartment_id() {
                    return department_id;
                }
            }
        }

        /**
         * One dated entry of the month. rate and qty are numbers, while salary, times and hours
         * are strings, and the JSON key advance_payments feeds the adv_amount list.
         */
        public class Service {
            @SerializedName("rate")
            @Expose
            private double rate;

            /**
             * An int, so the JSON value must be numeric; a missing key reads as 0.
             */
            @SerializedName("attendance")
            @Expose
            private int attendance;

            @SerializedName("qty")
            @Expose
            private double qty;

            @SerializedName("brand")
            @Expose
            private String brand;

            /**
             * Each entry's date arrives as a string, not a Date, so ordering or matching entries
             * by day is left to whoever reads them.
             */
            @SerializedName("date")
            @Expose
            private String date;

            @SerializedName("note")
            @Expose
            private String note;

            @SerializedName("brand_name")
            @Expose
            private String brand_name;

            @SerializedName("salary")
            @Expose
            private String salary;

            @SerializedName("phone")
            @Expose
            private String phone;

            @SerializedName("service_time")
            @Expose
            private String service_time;

            /**
             * in_time, out_time and work_hours are kept as text, so no time arithmetic happens
             * while parsing.
             */
            @SerializedName("in_time")
            @Expose
            private String in_time;

            @SerializedName("out_time")
            @Expose
            private String out_time;

            @SerializedName("work_hours")
            @Expose
            private String work_hours;

            /**
             * wager_type and is_half_day are plain strings, and their accepted values are whatever
             * the server sends, since nothing here limits them.
             */
            @SerializedName("wager_type")
            @Expose
            private String wager_type;

            @SerializedName("is_half_day")
            @Expose
            private String is_half_day;

            @SerializedName("advance_payments")
            @Expose
            private List<Adv_amount> adv_amount;


            /**
             * Sixteen arguments in field order; the list is stored by reference, so later changes
             * to it show through getAdv_amount.
             */
            public Service(double rate, int attendance, double qty, String brand, String date, String note, String brand_name, String salary, String phone, String service_time, String in_time, String out_time, String work_hours, String wager_type, String is_half_day, List<Adv_amount> adv_amount) {
                this.rate = rate;
                this.attendance = attendance;
                this.qty = qty;
                this.brand = brand;
                this.date = date;
                this.note = note;
                this.brand_name = brand_name;
                this.salary = salary;
                this.phone = phone;
                this.service_time = service_time;
                this.in_time = in_time;
                this.out_time = out_time;
                this.work_hours = work_hours;
                this.wager_type = wager_type;
                this.is_half_day = is_half_day;
                this.adv_amount = adv_amount;
            }

            public double getRate() {
                return rate;
            }

            /**
             * Returns 0 both when the server sent 0 and when the key was absent; the two cases
             * cannot be told apart here.
             */
            public int getAttendance() {
                return attendance;
            }

            public double getQty() {
                return qty;
            }

            public String getBrand() {
                return brand;
            }

            public String getDate() {
                return date;
            }

            public String getNote() {
                return note;
            }

            public String getBrand_name() {
                return brand_name;
            }

            public String getSalary() {
                return salary;
            }

            public String getPhone() {
                return phone;
            }

            public String getService_time() {
                return service_time;
            }

            public String getIn_time() {
                return in_time;
            }

            public String getOut_time() {
                return out_time;
            }

            public String getWork_hours() {
                return work_hours;
            }

            public String getWager_type() {
                return wager_type;
            }

            public String getIs_half_day() {
                return is_half_day;
            }

            /**
             * Returns the stored list itself, which may be null, so a caller that changes it
             * changes this entry.
             */
            public List<Adv_amount> getAdv_amount() {
                return adv_amount;
            }

            /**
             * An advance recorded against this entry. Unlike AdvPaymentHistory.Data, id and amount
             * are strings here, so the same advance_amount key is read as text in one reply and as
             * a double in the other.
             */
            public class Adv_amount {
                @SerializedName("id")
                @Expose
                private String id;

                @SerializedName("user_service_master_id")
                @Expose
                private String user_service_master_id;

                @SerializedName("advance_amount")
                @Expose
                private String advance_amount;

                /**
                 * Three string arguments in field order; building one by hand needs an enclosing
                 * Service instance.
                 */
                public Adv_amount(String id, String user_service_master_id, String advance_amount) {
                    this.id = id;
                    this.user_service_master_id = user_service_master_id;
                    this.advance_amount = advance_amount;
                }

                public String getId() {
                    return id;
                }

                public String getUser_service_master_id() {
                    return user_service_master_id;
                }

                /**
                 * Returns the amount as sent; parse it before summing, e.g. "150.5" gives 150.5
                 * through Double.parseDouble, while an empty string throws.
                 */
                public String getAdvance_amount() {
                    return advance_amount;
                }


            }
        }
    }
}
