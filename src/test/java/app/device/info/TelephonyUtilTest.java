/*
 * Checks that TelephonyUtil reads the line number and IMEI from TelephonyManager only at init, and
 * that reset returns both to NONE. Shadow values are therefore set before init is called.
 */
package app.device.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TelephonyUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final TelephonyManager telephony = context.getSystemService(TelephonyManager.class);

    @After
    public void reset() {
        // TelephonyUtil is one shared instance, so a reset after each test keeps one test's values
        // out of the next.
        TelephonyUtil.INSTANCE.reset();
    }

    @Test
    public void readsFormattedNumberAndImeiBetweenInitAndReset() {
        shadowOf(telephony).setLine1Number("+821012345678");
        shadowOf(telephony).setImei("354123456789012");
        // Values set on the shadow are not visible before init, which shows they are copied in at
        // init rather than read on each get.
        assertEquals("NONE", TelephonyUtil.INSTANCE.getPhoneNumber());
        assertEquals("NONE", TelephonyUtil.INSTANCE.getImei());
        TelephonyUtil.INSTANCE.init(context);
        // An international number gets its country code, a space and dashes.
        assertEquals("+82 10-1234-5678", TelephonyUtil.INSTANCE.getPhoneNumber());
        assertEquals("354123456789012", TelephonyUtil.INSTANCE.getImei());
        TelephonyUtil.INSTANCE.reset();
        assertEquals("NONE", TelephonyUtil.INSTANCE.getPhoneNumber());
        assertEquals("NONE", TelephonyUtil.INSTANCE.getImei());
    }

    @Test
    public void nationalNumberIsFormattedForTheLocaleCountry() {
        shadowOf(telephony).setLine1Number("6505551234");
        TelephonyUtil.INSTANCE.init(context);
        // A number without a country code is formatted by the locale's country. This expected form
        // is the one for a US locale.
        assertEquals("(650) 555-1234", TelephonyUtil.INSTANCE.getPhoneNumber());
    }

    @Test
    public void noNumberGivesNone() {
        shadowOf(telephony).setLine1Number(null);
        TelephonyUtil.INSTANCE.init(context);
        // A null line number gives NONE rather than null or an empty string.
        assertEquals("NONE", TelephonyUtil.INSTANCE.getPhoneNumber());
    }
}
