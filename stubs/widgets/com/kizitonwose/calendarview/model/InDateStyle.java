// Stand-in for the com.kizitonwose.calendarview library (not served by any registry here), written from this app's callers.
package com.kizitonwose.calendarview.model;

/** Which pages start their first row with days of the month before: every month, or only the first one. */
public enum InDateStyle {
    ALL_MONTHS, FIRST_MONTH
}
