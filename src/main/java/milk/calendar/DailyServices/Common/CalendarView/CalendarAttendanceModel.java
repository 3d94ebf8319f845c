/*
 * Holds one calendar day's attendance for marking: the date, whether it counts as present, and an
 * advance-amount flag that starts false and changes only through its setter.
 */
package milk.calendar.DailyServices.Common.CalendarView;

import java.util.Date;

public class CalendarAttendanceModel {
    boolean present;
    boolean advamountpresent = false;
    Date date;

    public CalendarAttendanceModel(Date date, boolean present) {
        this.date = date;
        this.present = present;
        this.advamountpresent = false;
    }

    public Date getDate() {
        return date;
    }

    public boolean isPresent() {
        return present;
    }

    public boolean isAdvamountpresent() {
        return advamountpresent;
    }

    public void setAdvamountpresent(boolean advamountpresent) {
        this.advamountpresent = advamountpresent;
    }
}
