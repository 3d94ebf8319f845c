// Stand-in for the com.kizitonwose.calendarview library (not served by any registry here), written from this app's callers.
package com.kizitonwose.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.kizitonwose.calendarview.model.CalendarDay;
import com.kizitonwose.calendarview.model.CalendarMonth;
import com.kizitonwose.calendarview.model.DayOwner;
import com.kizitonwose.calendarview.model.InDateStyle;
import com.kizitonwose.calendarview.model.OutDateStyle;
import com.kizitonwose.calendarview.model.ScrollMode;
import com.kizitonwose.calendarview.ui.DayBinder;
import com.kizitonwose.calendarview.ui.ViewContainer;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import milk.calender.R;

/**
 * Shows one page of days at a time, as rows of seven cells inflated from cv_dayViewResource.
 * With boundaries each month makes its own pages; without them all days from the first to the last
 * month run on as one list cut into pages of maxRowCount rows (one row: a week per page). A
 * horizontal fling pages; each cell is made and filled by the DayBinder whenever its page is shown
 * or notifyCalendarChanged is called, in date order.
 */
public class CalendarView extends LinearLayout {

    private final int dayViewResource;
    private int maxRowCount;
    private boolean hasBoundaries;
    private InDateStyle inDateStyle;
    private DayBinder<ViewContainer> dayBinder;
    private Function1<CalendarMonth, Unit> monthScrollListener;
    private YearMonth startMonth, endMonth;
    private DayOfWeek firstDayOfWeek;
    private final List<CalendarMonth> pages = new ArrayList<>();
    private int page = -1;
    private CalendarMonth reportedPage;

    private final GestureDetector swipe;
    private boolean flung;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        dayViewResource = a.getResourceId(R.styleable.CalendarView_cv_dayViewResource, 0);
        maxRowCount = a.getInt(R.styleable.CalendarView_cv_maxRowCount, 6);
        hasBoundaries = a.getBoolean(R.styleable.CalendarView_cv_hasBoundaries, true);
        inDateStyle = InDateStyle.values()[a.getInt(R.styleable.CalendarView_cv_inDateStyle, 0)];
        a.recycle();
        swipe = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                flung = true;
                showPage(page + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void setDayBinder(DayBinder<? extends ViewContainer> dayBinder) {
        this.dayBinder = (DayBinder<ViewContainer>) dayBinder;
        render();
    }

    public void setMonthScrollListener(Function1<CalendarMonth, Unit> monthScrollListener) {
        this.monthScrollListener = monthScrollListener;
    }

    /** Only paged scrolling is offered. */
    public void setScrollMode(ScrollMode scrollMode) {
    }

    public int getMaxRowCount() {
        return maxRowCount;
    }

    public void setup(YearMonth startMonth, YearMonth endMonth, DayOfWeek firstDayOfWeek) {
        this.startMonth = startMonth;
        this.endMonth = endMonth;
        this.firstDayOfWeek = firstDayOfWeek;
        build();
        showPage(0);
    }

    /** Rebuilds the pages for the new rows and boundaries, keeping the day that was shown first. */
    public void updateMonthConfiguration(InDateStyle inDateStyle, OutDateStyle outDateStyle, int maxRowCount, boolean hasBoundaries) {
        LocalDate shown = pages.isEmpty() ? null : firstOwnedDay(pages.get(page).getWeekDays()).getDate();
        this.inDateStyle = inDateStyle;
        this.maxRowCount = maxRowCount;
        this.hasBoundaries = hasBoundaries;
        build();
        page = -1;
        if (shown != null) {
            scrollToDate(shown);
        }
    }

    public void scrollToMonth(YearMonth month) {
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getYearMonth().equals(month)) {
                showPage(i);
                return;
            }
        }
    }

    /** Shows the page on which the date belongs to the page's own days. */
    public void scrollToDate(LocalDate date) {
        for (int i = 0; i < pages.size(); i++) {
            for (List<CalendarDay> week : pages.get(i).getWeekDays()) {
                for (CalendarDay day : week) {
                    if (day.getOwner() == DayOwner.THIS_MONTH && day.getDate().equals(date)) {
                        showPage(i);
                        return;
                    }
                }
            }
        }
    }

    /** Makes and binds every cell of the page shown again. */
    public void notifyCalendarChanged() {
        render();
    }

    /** Watches the touches that go to the cells and takes the gesture over once it turns out a fling. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        flung = false;
        swipe.onTouchEvent(ev);
        return flung;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipe.onTouchEvent(event);
    }

    private void build() {
        pages.clear();
        if (hasBoundaries) {
            for (YearMonth m = startMonth; !m.isAfter(endMonth); m = m.plusMonths(1)) {
                addPages(m.atDay(1), m.atEndOfMonth(), inDateStyle == InDateStyle.ALL_MONTHS || m.equals(startMonth));
            }
        } else {
            addPages(startMonth.atDay(1), endMonth.atEndOfMonth(), true);
        }
    }

    /** Cuts the days from first to last (with in-dates back to the week's start, and out-dates to the row's end) into pages. */
    private void addPages(LocalDate first, LocalDate last, boolean inDates) {
        List<CalendarDay> days = new ArrayList<>();
        LocalDate d = inDates ? first.with(TemporalAdjusters.previousOrSame(firstDayOfWeek)) : first;
        for (; !d.isAfter(last) || days.size() % 7 != 0; d = d.plusDays(1)) {
            days.add(new CalendarDay(d, d.isBefore(first) ? DayOwner.PREVIOUS_MONTH : d.isAfter(last) ? DayOwner.NEXT_MONTH : DayOwner.THIS_MONTH));
        }
        for (int i = 0; i < days.size(); i += 7 * maxRowCount) {
            List<List<CalendarDay>> weeks = new ArrayList<>();
            for (int j = i; j < Math.min(days.size(), i + 7 * maxRowCount); j += 7) {
                weeks.add(days.subList(j, j + 7));
            }
            pages.add(new CalendarMonth(YearMonth.from(firstOwnedDay(weeks).getDate()), weeks));
        }
    }

    private static CalendarDay firstOwnedDay(List<List<CalendarDay>> weeks) {
        for (List<CalendarDay> week : weeks) {
            for (CalendarDay day : week) {
                if (day.getOwner() == DayOwner.THIS_MONTH) {
                    return day;
                }
            }
        }
        return weeks.get(0).get(0);
    }

    /** Shows page i (kept within the pages), binds its days and, once laid out, reports a new page to the listener. */
    private void showPage(int i) {
        i = Math.max(0, Math.min(pages.size() - 1, i));
        if (i == page) {
            return;
        }
        page = i;
        render();
        post(new Runnable() {
            @Override
            public void run() {
                CalendarMonth shown = pages.get(page);
                if (monthScrollListener != null && shown != reportedPage) {
                    reportedPage = shown;
                    monthScrollListener.invoke(shown);
                }
            }
        });
    }

    private void render() {
        removeAllViews();
        if (dayBinder == null || pages.isEmpty() || page < 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (List<CalendarDay> week : pages.get(page).getWeekDays()) {
            LinearLayout row = new LinearLayout(getContext());
            for (CalendarDay day : week) {
                View cell = inflater.inflate(dayViewResource, row, false);
                row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                dayBinder.bind(dayBinder.create(cell), day);
            }
            addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
