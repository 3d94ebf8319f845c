/*
 * Holds one day's record: rate, quantity and brand, attendance and working-time text, an editable
 * flag, a display date and, as strings, an advance payment's id, user service master id and
 * amount. The single constructor assigns every one of the nineteen fields. The initial values
 * written on the fields are therefore always replaced by the arguments, including null ones.
 */
package milk.calendar.DailyServices.Milk.POJO;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class MilkDailyPojo implements Serializable {

    /**
     * This default is always overwritten by the constructor, so a null date argument leaves date
     * null rather than the current time.
     */
    private Date date= Calendar.getInstance().getTime();
    private double rate=0.0;
    private double qty=0.0;
    private String brandid="";
    private String brand="";
    private String notes="";
    /**
     * ispresent and attendance are set independently, a boolean and a text, and nothing here keeps
     * them consistent.
     */
    private boolean ispresent=true;
    private String attendance="";
    private String note="";
    private String in_time="";
    private String out_time="";
    private String work_hours="";
    private String wager_type="";
    private String is_half_day="";
    private String date_display="";
    /**
     * The advance values are held as strings, unlike the int and double used by
     * AdvancepaymentPojo, so any numeric use needs parsing by the caller.
     */
    private String adv_id="";
    private String adv_user_service_master_id="";
    private String advance_amount="";
    private boolean editable=false;

    /**
     * editable is passed before date_display, unlike the order of the fields.
     */
    public MilkDailyPojo(Date date, double rate, double qty, String brandid, String brand, String notes,
                         boolean ispresent, String attendance, String note, String in_time, String out_time
            , String work_hours, String wager_type,String is_half_day,boolean editable,String date_display,String adv_id,String adv_user_service_master_id,String advance_amount) {

        this.date = date;
        this.rate = rate;
        this.qty = qty;
        this.brand = brand;
        this.brandid=brandid;
        this.notes=notes;
        this.ispresent=ispresent;
        this.attendance=attendance;
        this.note=note;
        this.in_time=in_time;
        this.out_time=out_time;
        this.work_hours=work_hours;
        this.wager_type=wager_type;
        this.is_half_day=is_half_day;
        this.editable=editable;
        this.date_display=date_display;
        this.adv_id=adv_id;
        this.adv_user_service_master_id=adv_user_service_master_id;
        this.advance_amount=advance_amount;
    }

    /**
     * Only this flag has a setter placed next to its getter; it starts false but takes the
     * constructor's argument like every other field.
     */
    public boolean isEditable() { return editable; }

    public void setEditable(boolean editable) {  this.editable = editable; }

    public String getAttendance() {
        return attendance;
    }

    public String getNote() {
        return note;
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


    public Date getDate() {
        return date;
    }

    public double getRate() {
        return rate;
    }

    public double getQty() {
        return qty;
    }

    public String getBrand() {
        return brand;
    }

    public String getNotes() {
        return notes;
    }

    public boolean isIspresent() {
        return ispresent;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * Takes an int though rate is a double, so this setter can only store whole numbers;
     * setRate(3) stores 3.0.
     */
    public void setRate(int rate) {
        this.rate = rate;
    }

    /**
     * Same int parameter as setRate: setQty(2) stores 2.0, and fractional quantities can only come
     * from the constructor.
     */
    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setIspresent(boolean ispresent) {
        this.ispresent = ispresent;
    }

    public void setAttendance(String attendance) {
        this.attendance = attendance;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setIn_time(String in_time) {
        this.in_time = in_time;
    }

    public void setOut_time(String out_time) {
        this.out_time = out_time;
    }

    public void setWork_hours(String work_hours) {
        this.work_hours = work_hours;
    }

    public void setWager_type(String wager_type) {
        this.wager_type = wager_type;
    }

    public void setIs_half_day(String is_half_day) {
        this.is_half_day = is_half_day;
    }

    /**
     * brandid is kept apart from brand, so a brand's id and its name can be set independently.
     */
    public String getBrandid() {
        return brandid;
    }

    public void setBrandid(String brandid) {
        this.brandid = brandid;
    }

    /**
     * date_display, adv_id, adv_user_service_master_id and advance_amount have no setters and keep
     * their constructor values.
     */
    public String getDate_display() { return date_display; }

    public String getAdv_id() {return adv_id; }

    public String getAdv_user_service_master_id() { return adv_user_service_master_id; }

    public String getAdvance_amount() { return advance_amount; }
}
