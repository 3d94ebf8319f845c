// Stand-in for the com.kizitonwose.calendarview library (not served by any registry here), written from this app's callers.
package com.kizitonwose.calendarview.model;

import java.time.LocalDate;

/** One cell of a page: its date and the month that owns it there. */
public class CalendarDay {
    private final LocalDate date;
    private final DayOwner owner;

    public CalendarDay(LocalDate date, DayOwner owner) {
        this.date = date;
        this.owner = owner;
    }

    public LocalDate getDate() {
        return date;
    }

    public DayOwner getOwner() {
        return owner;
    }

    /** The day of the month, 1 to 31. */
    public int getDay() {
        return date.getDayOfMonth();
    }
}
