/*
 * Carries one advance payment record: all six values are set by the constructor and, with only
 * getters present, are read back unchanged afterwards. It implements Serializable, so any field
 * added must also be serializable.
 */
package milk.calendar.DailyServices.Milk.POJO;

import java.io.Serializable;
import java.util.Date;

public class AdvancepaymentPojo implements Serializable {

    private int user_service_master_id=0;
    private double advance_amount=0.0;
    /**
     * The caller supplies date and Date_Current separately, and nothing here keeps the Date and
     * the String consistent.
     */
    private Date date;
    private String notes="";
    private String Date_Current;

    public int getUser_service_master_id() {
        return user_service_master_id;
    }

    public double getAdvance_amount() {
        return advance_amount;
    }

    public Date getDate() {
        return date;
    }

    public String getDate_Current() {
        return Date_Current;
    }

    public int getId_adv() {
        return id_adv;
    }

    public String getNotes() {
        return notes;
    }

    /**
     * Has no initializer, unlike the fields above; the only constructor always sets it.
     */
    private int id_adv;

    /**
     * The argument order differs from the field order: id_adv comes before
     * user_service_master_id, and date_ford is stored as Date_Current.
     */
    public AdvancepaymentPojo(int id_adv,int user_service_master_id, double advance_amount, Date date, String date_ford,String notes) {
        this.user_service_master_id = user_service_master_id;
        this.advance_amount = advance_amount;
        this.date = date;
        this.Date_Current=date_ford;
        this.id_adv = id_adv;
        this.notes=notes;
    }
}
