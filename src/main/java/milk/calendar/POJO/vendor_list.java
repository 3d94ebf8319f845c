/*
 * Flat, Serializable holder for one vendor's details, with the same five string fields as a
 * VendorDetailResponse record.
 */
package milk.calendar.POJO;

import java.io.Serializable;

public class vendor_list implements Serializable {

    private String vendor_name;
    private String email;
    private String phonecode;
    private String phone;
    private String name;

    /**
     * Values are stored as passed, nulls included, and there are no setters, so the fields keep
     * their constructor values afterwards.
     */
    public vendor_list(String vendor_name, String email, String phonecode, String phone, String name) {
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
