package app.device.info;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

/**
 * Utility class for counting images in the device.
 */
public final class ImageCounter {

    public static final ImageCounter INSTANCE = new ImageCounter();

    private ImageCounter() {
    }

    /**
     * Returns the count of images in the device media storage.
     * Uses Uri EXTERNAL_CONTENT_URI, COUNT(_id) column.
     */
    public final String countImages(Context context) {
        // The count(_id) projection yields one aggregate row, so the value is read from column 0
        // after moveToFirst. A null cursor yields "0".
        Log.i("QRReader_ImageUtil", "getImageInfo");

        int count = 0;

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"count(_id)"},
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
