package app.device.info;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

/**
 * Utility class for counting non-holiday calendar events.
 */
public final class CalendarEventCounter {

    public static final CalendarEventCounter INSTANCE = new CalendarEventCounter();

    private CalendarEventCounter() {
    }

    /**
     * Returns the count of non-holiday calendar events.
     *
     * @param context The application context
     * @return Number of non-holiday events as string
     */
    public final String countNonHolidayEvents(Context context) {
        // Counts events whose account_name differs from the first selection argument and whose
        // deleted column is not "1". A null cursor yields "0".
        String[] selectionArgs = {"local.samsungholiday", "1"};
        int eventCount = 0;

        Cursor cursor = context.getContentResolver().query(
                CalendarContract.Events.CONTENT_URI,
                null,
                "account_name!=? AND deleted!=?",
                selectionArgs,
                null
        );

        if (cursor != null) {
            eventCount = cursor.getCount();
            cursor.close();
        }

        return String.valueOf(eventCount);
    }
}
