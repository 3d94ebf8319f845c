// Stand-in for the com.kizitonwose.calendarview library (not served by any registry here), written from this app's callers.
package com.kizitonwose.calendarview.ui;

import android.view.View;

/** Stands for the views of one day cell; subclasses find their children in the view they are given. */
public class ViewContainer {
    public ViewContainer(View view) {
    }
}
