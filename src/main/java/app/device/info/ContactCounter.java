package app.device.info;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

/**
 * Utility class for counting contacts stored in the device's phone account.
 */
public final class ContactCounter {

    public static final ContactCounter INSTANCE = new ContactCounter();

    private ContactCounter() {
    }

    /**
     * Returns the count of contacts stored in the device's phone account.
     * Uses display_name and _id columns for counting.
     */
    public final String getContactCounts(Context context) {
        // Runs the same phone-data query twice, once projecting the display name and once _id, and
        // both counts are row counts of that query. Returns "NONE" when both are 0, else both
        // joined by a slash, so 12 and 12 give "12/12".
        Log.i("QRReader_ContactsUtil", "getContactInfo");

        int countDisplayName = 0;
        int countId = 0;

        // Count by display_name
        Cursor displayNameCursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                "account_type = 'vnd.sec.contact.phone'",
                null,
                null
        );

        // A null cursor leaves this count at 0.
        if (displayNameCursor != null) {
            countDisplayName = displayNameCursor.getCount();
            displayNameCursor.close();
        }

        // Count by _id
        Cursor idCursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone._ID},
                "account_type = 'vnd.sec.contact.phone'",
                null,
                null
        );

        if (idCursor != null) {
            countId = idCursor.getCount();
            idCursor.close();
        }

        return (0 == countDisplayName && 0 == countId)
                ? "NONE"
                : countDisplayName + "/" + countId;
    }
}
