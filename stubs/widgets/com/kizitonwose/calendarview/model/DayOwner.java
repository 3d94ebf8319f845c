// Stand-in for the com.kizitonwose.calendarview library (not served by any registry here), written from this app's callers.
package com.kizitonwose.calendarview.model;

/** Which month a day belongs to on the page that shows it. */
public enum DayOwner {
    PREVIOUS_MONTH, THIS_MONTH, NEXT_MONTH
}
