// Stand-in for the com.kizitonwose.calendarview library (not served by any registry here), written from this app's callers.
package com.kizitonwose.calendarview.model;

import java.time.YearMonth;
import java.util.List;

/** One page: a month, or a part of the days when a page holds fewer rows; rows of seven days. */
public class CalendarMonth {
    private final YearMonth yearMonth;
    private final List<List<CalendarDay>> weekDays;

    public CalendarMonth(YearMonth yearMonth, List<List<CalendarDay>> weekDays) {
        this.yearMonth = yearMonth;
        this.weekDays = weekDays;
    }

    public YearMonth getYearMonth() {
        return yearMonth;
    }

    public List<List<CalendarDay>> getWeekDays() {
        return weekDays;
    }

    public int getYear() {
        return yearMonth.getYear();
    }

    /** 1 for January. */
    public int getMonth() {
        return yearMonth.getMonthValue();
    }
}
