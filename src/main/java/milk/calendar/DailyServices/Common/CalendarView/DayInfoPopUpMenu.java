/*
 * Shows a focusable popup with the day-info layout near a screen point, sized to its content. The
 * caller passes the on-screen position of the tapped icon.
 */
package milk.calendar.DailyServices.Common.CalendarView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import milk.calender.R;

public class DayInfoPopUpMenu {

    public void DayInfoPopupShow(final Activity context, Point p) {
        LayoutInflater layoutInflater
                = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.ds_day_info_pop_up, null);
        final PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setContentView(popupView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // Set the BackgroundDrawable for popup window
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup is shifted 20 pixels left of the point and 50 pixels below it, in screen
        // coordinates.
        popupWindow.showAtLocation(popupView, Gravity.NO_GRAVITY, p.x-20, p.y+50);
    }
}
