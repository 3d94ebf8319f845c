/*
 * Groups generic one-method callbacks; CustomTimePicker reports a chosen time through
 * TimeSelected.
 */
package milk.calendar.common;

public interface CommonInterfaces {


    interface TimeSelected<T> {
        void onTimeSelected(T time);
    }

    interface TimeSelected1<T> {
        void onTimeSelected(T time);
    }

}
