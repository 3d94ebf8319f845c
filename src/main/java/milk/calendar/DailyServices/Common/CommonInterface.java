/*
 * Groups generic single-method callbacks that let dialogs, menus and bottom sheets report a result
 * of type T back to the code that opened them.
 */
package milk.calendar.DailyServices.Common;

public interface CommonInterface {

    interface GetAdvanceAmountClicked<T>{
        void onGetAdvanceAmountClickedComplete(T object);
    }

    interface GetContactClicked<T>{
        void onGetContactClickedComplete(T object);
    }

    interface GetEditDeletePopupMenuClicked<T>{
        void onGetEditDeletePopupMenuClickedComplete(T object);
    }

    interface GetDeleteBottomSheetClicked<T>{
        void onGetDeleteBottomSheetClickedComplete(T object);
    }

    interface CustomClickListener<T>{
        void onclick(T object);
    }
}
