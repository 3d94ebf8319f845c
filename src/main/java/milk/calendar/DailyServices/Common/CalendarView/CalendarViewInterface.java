/*
 * Declares a generic callback that receives one result once a date is chosen.
 */
package milk.calendar.DailyServices.Common.CalendarView;

public interface CalendarViewInterface {

    public interface GetDate<T2> {
        void onGetDateComplete(T2 Result);
    }
}
