// Stand-in for the com.kizitonwose.calendarview library (not served by any registry here), written from this app's callers.
package com.kizitonwose.calendarview.model;

/** How a page's last row is finished: with days of the next month up to the end of the row. */
public enum OutDateStyle {
    END_OF_ROW
}
