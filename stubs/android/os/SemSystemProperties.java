/*
 * Stand-in for the vendor framework class android.os.SemSystemProperties, which no registry
 * serves. It hands on to android.os.SystemProperties, whose values the host (Robolectric) holds.
 */
package android.os;

public class SemSystemProperties {

    public static String get(String key, String def) {
        return SystemProperties.get(key, def);
    }
}
