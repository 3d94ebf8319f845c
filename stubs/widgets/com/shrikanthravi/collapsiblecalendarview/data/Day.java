// Stand-in for the com.shrikanthravi.collapsiblecalendarview library (not served by any registry here), written from this app's callers.
package com.shrikanthravi.collapsiblecalendarview.data;

/** A day of the calendar; the month counts from 0 for January, as java.util.Calendar does. */
public class Day {
    private final int year;
    private final int month;
    private final int day;

    public Day(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
