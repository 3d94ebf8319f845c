/*
 * Describes a JSON response that Gson maps onto a chain of nested types. The top level holds code,
 * status, message and a data object, data holds one user_services object, and that object splits
 * into the user's own services and the services shared with the user. Callers walk down by getter,
 * getData, then getUser_services, then one of its two lists, and a missing object at any level
 * comes back as null for the caller to check. Every value is reached only through getters, with no
 * setters, and most scalars, numbers and timestamps included, are kept as the raw strings from the
 * JSON.
 */
package milk.calendar.DailyServices.Common.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level envelope: code, status and message report the outcome and data carries the payload,
 * which is null when the response has no data key.
 */
public class VendorList {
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
     * A single JSON object, not an array, mapped onto the inner Data class.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    /**
     * Stores the four values as given with no checks; Gson does not call this constructor when
     * parsing but sets the fields directly, so logic added here would not run for parsed
     * responses.
     */
    public VendorList(String code, String status, String message, Data data) {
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

    public Data getData() {
        return data;
    }

    /**
     * Wraps the single user_services object found under the data key. It is a non-static inner
     * class, so building one by hand needs an enclosing VendorList, written as list.new Data(...).
     */
    public class Data {
        @SerializedName("user_services")
        @Expose
        private User_Services user_services;

        public Data(User_Services user_services) {
            this.user_services = user_services;
        }

        public User_Services getUser_services() {
            return user_services;
        }

        /**
         * Groups the two service lists: services_shared_by_user must be a JSON array whose
         * elements are themselves arrays of shared-service objects, while user_own_services is a
         * flat array of objects.
         */
        public class User_Services {
            @SerializedName("services_shared_by_user")
            @Expose
            private List<List<Services_shared_by_user>> services_shared_by_user;
            @SerializedName("user_own_services")
            @Expose
            private List<User_own_services> user_own_services;

            /**
             * Assigns both lists by reference with no null or empty checks.
             */
            public User_Services(List<List<Services_shared_by_user>> services_shared_by_user, List<User_own_services> user_own_services) {
                this.services_shared_by_user = services_shared_by_user;
                this.user_own_services = user_own_services;
            }

            /**
             * Returns the nested list as parsed; to visit every shared service a caller iterates
             * the outer list and then each inner list, so [[a, b], [c]] yields a, b, then c. An
             * empty inner array contributes nothing, and the whole value is null when the key is
             * absent.
             */
            public List<List<Services_shared_by_user>> getServices_shared_by_user() {
                return services_shared_by_user;
            }

            /**
             * Returns the flat list of the user's own services, or null when the response omits
             * the key.
             */
            public List<User_own_services> getUser_own_services() {
                return user_own_services;
            }

            /**
             * One service the user owns, carrying the user, vendor and service identifiers as
             * strings plus a nested service_info object with rate and staffing details.
             */
            public class User_own_services {
                /**
                 * Identifiers are kept as strings, so comparisons between them must use equals
                 * rather than ==, and numeric ordering needs parsing first.
                 */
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
                 * Dates, times and frequency stay as the raw JSON text; nothing here parses or
                 * validates their format, so a caller that needs dates or numbers must convert
                 * them itself.
                 */
                @SerializedName("start_date")
                @Expose
                private String start_date;
                /**
                 * A String here, unlike the int status in Services_shared_by_user, so the two must
                 * not be compared or handled the same way.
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
                 * A nested JSON object mapped onto the ServiceInfo class declared inside this one;
                 * null when the response omits it.
                 */
                @SerializedName("service_info")
                @Expose
                private ServiceInfo service_info;

                /**
                 * Takes all eleven values in the same order as the fields and assigns them
                 * unchanged; as with the outer types, Gson fills parsed instances without calling
                 * it.
                 */
                public User_own_services(String id, String user_id, String vendor_id, String service_id, String start_date, String status, String service_time, String service_frequency, String created_at, String updated_at, ServiceInfo service_info) {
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

                /**
                 * Pricing and staffing details of an owned service. Rate, quantity, salary and
                 * work hours arrive as strings, so any arithmetic on them needs parsing first, and
                 * this class accepts whatever text the JSON holds, blank or not.
                 */
                public class ServiceInfo {
                    @SerializedName("rate")
                    @Expose
                    private String rate;

                    /**
                     * Assigns fields declared further down the class; Java allows this, and where
                     * a field sits in the class has no effect on which JSON key Gson maps to it.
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

                    /**
                     * Each of these fields stays null when its key is missing from the
                     * service_info object.
                     */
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
                    /**
                     * In and out times are unparsed strings; any duration between them has to be
                     * computed by the caller after parsing both.
                     */
                    @SerializedName("in_time")
                    @Expose
                    private String in_time;
                    @SerializedName("out_time")
                    @Expose
                    private String out_time;
                    @SerializedName("department_id")
                    @Expose
                    private String department_id;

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

                public ServiceInfo getService_info() {
                    return service_info;
                }
            }

            /**
             * A service shared with the user, identified by user_service_master_id together with
             * the vendor name and the sharedBy value.
             */
            public class Services_shared_by_user {
                @SerializedName("user_service_master_id")
                @Expose
                private String user_service_master_id;
                /**
                 * Unlike the other status fields in this file, this one is an int, so the getter
                 * returns 0 when the key is missing, and a value that is not a whole number makes
                 * Gson fail to parse the whole response.
                 */
                @SerializedName("status")
                @Expose
                private int status;
                @SerializedName("vendor_name")
                @Expose
                private String vendor_name;
                @SerializedName("sharedBy")
                @Expose
                private String sharedBy;

                /**
                 * Assigns the four values unchanged; Gson sets the fields directly and does not
                 * call this constructor.
                 */
                public Services_shared_by_user(String user_service_master_id, int status, String vendor_name, String sharedBy) {
                    this.user_service_master_id = user_service_master_id;
                    this.status = status;
                    this.vendor_name = vendor_name;
                    this.sharedBy = sharedBy;
                }

                public String getUser_service_master_id() {
                    return user_service_master_id;
                }

                public int getStatus() {
                    return status;
                }

                public String getVendor_name() {
                    return vendor_name;
                }

                public String getSharedBy() {
                    return sharedBy;
                }

                public class ServiceInfo {

                    @SerializedName("rate")
                    @Expose
                    private String rate;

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
        }
    }
}
