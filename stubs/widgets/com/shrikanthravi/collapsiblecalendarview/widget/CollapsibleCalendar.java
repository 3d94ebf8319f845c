// Stand-in for the com.shrikanthravi.collapsiblecalendarview library (not served by any registry here), written from this app's callers.
package com.shrikanthravi.collapsiblecalendarview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shrikanthravi.collapsiblecalendarview.data.Day;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A month grid (rows from Sunday) under a header with previous and next arrows and an expand
 * toggle; collapsed, it shows only one row and the arrows step a week at a time within the month.
 * Tapping a day selects it; event tags show as a coloured dot under the day. It uses
 * java.util.Calendar only, since it serves phones below API 26.
 */
public class CollapsibleCalendar extends LinearLayout {

    public interface CalendarListener {
        void onDaySelect();

        void onItemClick(View view);

        void onDataUpdate();

        void onMonthChange();

        void onWeekChange(int position);

        void onClickListener();

        void onDayChanged();
    }

    private final float dp;
    private final TextView title, toggle;
    private final LinearLayout grid;
    private CalendarListener listener;
    private boolean expanded = true;
    /** The month shown (0 for January) and, when collapsed, the row shown. */
    private int year, month, week;
    private Day selectedDay;
    private final Map<String, Integer> tags = new HashMap<>();

    public CollapsibleCalendar(Context context, AttributeSet attrs) {
        // Reads none of the library's styling attributes from attrs, so in this stub the colours
        // and the day-cell look are fixed; the library instead takes them from XML attributes such
        // as primaryColor and selectedItem_background.
        super(context, attrs);
        setOrientation(VERTICAL);
        dp = getResources().getDisplayMetrics().density;
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH);
        selectedDay = new Day(year, month, today.get(Calendar.DAY_OF_MONTH));
        week = rowOf(selectedDay.getDay());

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.addView(button("<", v -> page(-1)));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        header.addView(title, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(button(">", v -> page(1)));
        toggle = button("", v -> toggle());
        header.addView(toggle);
        addView(header);
        LinearLayout names = new LinearLayout(context);
        for (String name : new String[]{"S", "M", "T", "W", "T", "F", "S"}) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setText(name);
            names.addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        addView(names);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        redraw();
    }

    public void setCalendarListener(CalendarListener listener) {
        this.listener = listener;
    }

    public boolean getExpanded() {
        return expanded;
    }

    public Day getSelectedDay() {
        return selectedDay;
    }

    public int getYear() {
        return year;
    }

    /** The month shown, 0 for January. */
    public int getMonth() {
        return month;
    }

    /** Marks the day (month from 0) with a dot of that colour. */
    public void addEventTag(int year, int month, int day, int color) {
        tags.put(year + "-" + month + "-" + day, color);
        redraw();
    }

    private TextView button(String text, View.OnClickListener click) {
        TextView b = new TextView(getContext());
        b.setText(text);
        b.setTextSize(18);
        b.setPadding((int) (12 * dp), (int) (8 * dp), (int) (12 * dp), (int) (8 * dp));
        b.setOnClickListener(click);
        return b;
    }

    private Calendar first() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        return c;
    }

    /** Cells before the 1st in its row. */
    private int offset() {
        return first().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private int rowOf(int day) {
        return (offset() + day - 1) / 7;
    }

    private int rows() {
        return rowOf(first().getActualMaximum(Calendar.DAY_OF_MONTH)) + 1;
    }

    /** Steps a week while collapsed and the month still has one that way, otherwise a month. */
    private void page(int step) {
        if (!expanded && week + step >= 0 && week + step < rows()) {
            week += step;
            redraw();
            if (listener != null) listener.onWeekChange(week);
            return;
        }
        Calendar c = first();
        c.add(Calendar.MONTH, step);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        week = step > 0 ? 0 : rows() - 1;
        redraw();
        if (listener != null) listener.onMonthChange();
    }

    /** Collapses to the selected day's row (the first row if it is in another month), or expands. */
    private void toggle() {
        expanded = !expanded;
        week = selectedDay.getYear() == year && selectedDay.getMonth() == month ? rowOf(selectedDay.getDay()) : 0;
        redraw();
        if (listener != null) listener.onClickListener();
    }

    private void select(View cell, int day) {
        boolean changed = selectedDay.getYear() != year || selectedDay.getMonth() != month || selectedDay.getDay() != day;
        selectedDay = new Day(year, month, day);
        week = rowOf(day);
        redraw();
        if (listener != null) {
            listener.onItemClick(cell);
            listener.onDaySelect();
            if (changed) listener.onDayChanged();
        }
    }

    private void redraw() {
        title.setText(new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(first().getTime()));
        toggle.setText(expanded ? "\u25B4" : "\u25BE");
        grid.removeAllViews();
        int offset = offset(), days = first().getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int row = 0; row < rows(); row++) {
            if (!expanded && row != week) continue;
            LinearLayout line = new LinearLayout(getContext());
            for (int col = 0; col < 7; col++) {
                int day = row * 7 + col - offset + 1;
                TextView cell = new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(0, (int) (8 * dp), 0, (int) (8 * dp));
                if (day >= 1 && day <= days) {
                    cell.setText(String.valueOf(day));
                    Integer tag = tags.get(year + "-" + month + "-" + day);
                    if (tag != null) {
                        GradientDrawable dot = new GradientDrawable();
                        dot.setShape(GradientDrawable.OVAL);
                        dot.setColor(tag);
                        dot.setSize((int) (6 * dp), (int) (6 * dp));
                        cell.setCompoundDrawablesWithIntrinsicBounds(null, null, null, dot);
                    }
                    if (selectedDay.getYear() == year && selectedDay.getMonth() == month && selectedDay.getDay() == day) {
                        GradientDrawable mark = new GradientDrawable();
                        mark.setColor(0xFFFF8F00);
                        mark.setCornerRadius(8 * dp);
                        cell.setBackground(mark);
                        cell.setTextColor(Color.WHITE);
                    }
                    cell.setOnClickListener(v -> select(v, day));
                }
                line.addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            grid.addView(line);
        }
        if (listener != null) listener.onDataUpdate();
    }
}
