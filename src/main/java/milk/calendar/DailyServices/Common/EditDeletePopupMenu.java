/*
 * Shows a popup menu anchored to a view, with edit, delete and cancel items built from a menu
 * resource through AppCompat's MenuBuilder and MenuPopupHelper. The chosen item is reported to the
 * caller as an integer code.
 */
package milk.calendar.DailyServices.Common;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

import milk.calender.R;

public class EditDeletePopupMenu {
    public void EditDeletePopupShow(Context context, View view, CommonInterface.GetEditDeletePopupMenuClicked<Integer> callback){
        MenuBuilder menuBuilder =new MenuBuilder(context);
        MenuInflater inflater = new MenuInflater(context);
        inflater.inflate(R.menu.ds_editdeletepopupmenu,menuBuilder);
        MenuPopupHelper optionsMenu = new MenuPopupHelper(context,menuBuilder,view);
        // Makes the popup draw the icons defined in the menu resource.
        optionsMenu.setForceShowIcon(true);

        menuBuilder.setCallback(new MenuBuilder.Callback() {
            @Override
            public void onMenuModeChange(MenuBuilder menu) {

            }

            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                int itemId = item.getItemId();
                // The callback receives 1 for edit, 2 for delete and 3 for cancel. Returning true
                // marks the selection as handled.
                if (itemId == R.id.edit) {
                    callback.onGetEditDeletePopupMenuClickedComplete(1);
                    return true;
                } else if (itemId == R.id.delete) {
                    callback.onGetEditDeletePopupMenuClickedComplete(2);
                    return true;
                } else if (itemId == R.id.cancel) {
                    callback.onGetEditDeletePopupMenuClickedComplete(3);
                    return true;
                }
                // Any other item id is also reported as 3 but returns false, so the selection
                // counts as unhandled.
                callback.onGetEditDeletePopupMenuClickedComplete(3);
                return false;
            }
        });

        optionsMenu.show();
    }
}
