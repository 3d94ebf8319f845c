package milk.calendar.DailyServices.Common;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe callback for a day list: rows swipe to the left or right and never move. The subclass
 * says what a swipe does in onSwiped. The context is not kept.
 */
public abstract class SwipeToEditCallBack extends ItemTouchHelper.SimpleCallback {

    public SwipeToEditCallBack(Context context) {
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }
}
