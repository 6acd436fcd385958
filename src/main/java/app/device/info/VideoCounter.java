package app.device.info;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

/**
 * Utility class for counting videos in the device.
 */
public final class VideoCounter {

    public static final VideoCounter INSTANCE = new VideoCounter();

    private VideoCounter() {
    }

    /**
     * Returns the count of videos in the device media storage.
     * Uses Uri EXTERNAL_CONTENT_URI, COUNT(_id) column.
     */
    public final String countVideos(Context context) {
        Log.i("QRReader_VideoUtil", "getVideoInfo");

        int count = 0;
        String[] projection = new String[]{"count(_id)"};

        // The count(_id) projection yields one aggregate row, so the value is read from column 0
        // after moveToFirst. A null cursor yields "0".
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                null
        );

        if (cursor != null) {
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        }

        return String.valueOf(count);
    }
}
