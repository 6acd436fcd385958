/*
 * Counts installed applications whose flags lack FLAG_SYSTEM, logs each package name with its
 * classification, and returns the count as a decimal string.
 */
package app.device.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.List;

/**
 * Utility class for counting non-preloaded (user-installed) applications.
 */
public final class NonPreloadAppCounter {

    public static final NonPreloadAppCounter INSTANCE = new NonPreloadAppCounter();

    private NonPreloadAppCounter() {
    }

    /**
     * Returns the count of user-installed (non-system) applications.
     */
    public final String countNonPreloadApps(Context context) {
        PackageManager pm = context.getPackageManager();
        // Passing flags 0 requests the basic application list without extra metadata.
        List<ApplicationInfo> apps = pm.getInstalledApplications(0);

        int count = 0;
        for (ApplicationInfo app : apps) {
            // Only the FLAG_SYSTEM bit decides the result and all other flags are ignored, so an
            // empty list yields "0".
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                count++;
                Log.d("preload", "PackageManager " + app.packageName + " is not preload app");
            } else {
                Log.d("preload", "PackageManager " + app.packageName + " is preload app");
            }
        }

        return String.valueOf(count);
    }
}
