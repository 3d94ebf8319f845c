// Stand-in for the com.kizitonwose.calendarview library (not served by any registry here), written from this app's callers.
package com.kizitonwose.calendarview.model;

/** How the calendar scrolls: a page at a time. */
public enum ScrollMode {
    PAGED
}
