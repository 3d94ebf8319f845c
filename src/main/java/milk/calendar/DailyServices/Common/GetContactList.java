/*
 * Reads each phone number from the device contacts, sorted by display name, lists them in a dialog
 * and hands the tapped entry to the callback; the whole flow runs in the constructor, so
 * constructing one starts a pick.
 */
package milk.calendar.DailyServices.Common;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import milk.calendar.DailyServices.Common.Model.ContactPOJO;

/**
 * Lets the user pick one phone number from the phone's contacts and reports it to the callback.
 * Without READ_CONTACTS it only asks for the permission; the user taps again once it is granted.
 */
public class GetContactList {

    public GetContactList(Activity activity, final CommonInterface.GetContactClicked<ContactPOJO> contactClicked) {
        // Without the permission it only sends the request, with code 102, and returns; the grant
        // result is not handled here, so no dialog shows until the constructor runs again.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, 102);
            return;
        }

        // One entry per phone number, so a contact with two numbers shows twice.
        final ArrayList<ContactPOJO> contacts = new ArrayList<>();
        // No selection is given, so every phone row comes back; a null cursor just leaves the list
        // empty.
        Cursor cursor = activity.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ContactPOJO contact = new ContactPOJO();
                contact.id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                contact.name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                contact.mobileNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                contacts.add(contact);
            }
            cursor.close();
        }

        // Each label is the name and the number on two lines, and labels keep the same index as
        // contacts, which is what lets onClick map the tapped row back to its entry.
        String[] labels = new String[contacts.size()];
        for (int i = 0; i < contacts.size(); i++) {
            labels[i] = contacts.get(i).name + "\n" + contacts.get(i).mobileNumber;
        }
        // With an empty list the dialog still shows, with only its title and Cancel.
        new AlertDialog.Builder(activity)
                .setTitle("Select contact")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        contactClicked.onGetContactClickedComplete(contacts.get(which));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
