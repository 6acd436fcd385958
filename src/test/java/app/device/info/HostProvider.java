/*
 * Serves the tests' content queries and package installs. register puts an instance under an
 * authority through Robolectric, the test fills rows, and query answers from those rows. Each
 * query overwrites the recorded selection and arguments, so tests read them right after the call
 * under test.
 */
package app.device.info;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * The host's data: a content provider registered with Robolectric under a real authority, giving
 * as many rows for a URI as the test puts in {@link #rows}; and the host's installed packages.
 */
public class HostProvider extends ContentProvider {

    /**
     * Keyed by exact URI. A URI that was never put here answers with zero rows.
     */
    public final Map<Uri, Integer> rows = new HashMap<>();
    public String selection;
    public String[] selectionArgs;

    public static HostProvider register(String authority) {
        // Robolectric creates the provider, runs onCreate and registers it, so the app's
        // ContentResolver sends queries for this authority to the returned instance.
        return Robolectric.setupContentProvider(HostProvider.class, authority);
    }

    public static void install(Context context, String packageName, int flags) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        app.applicationInfo.flags = flags;
        // Installing through the shadow package manager makes the app's own package manager list
        // the package with the given flags.
        Shadows.shadowOf(context.getPackageManager()).installPackage(app);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        int count = rows.getOrDefault(uri, 0);
        // A null projection falls back to a single _id column, so the cursor always has at least
        // one column.
        MatrixCursor cursor = new MatrixCursor(projection == null ? new String[]{"_id"} : projection);
        // An aggregate projection such as count(_id) gives one row that holds the count.
        if (projection != null && projection[0].startsWith("count(")) {
            cursor.addRow(new Object[]{count});
            return cursor;
        }
        // Otherwise the cursor gets count rows of null cells, so getCount equals the seeded
        // number.
        for (int i = 0; i < count; i++) {
            cursor.addRow(new Object[cursor.getColumnCount()]);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        // Returning true reports that the provider loaded.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
