/*
 * Mutable holder for one contact's id, name, number and photo.
 */
package milk.calendar.DailyServices.Common.Model;

import android.graphics.Bitmap;
import android.net.Uri;

public class ContactPOJO {
    public String id, name, mobileNumber;
    public Bitmap photo;
    public Uri photoURI;
}
