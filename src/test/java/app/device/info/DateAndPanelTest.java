/*
 * Checks the date key against the local clock, and checks the panel fields on a host that has no
 * panel sysfs files.
 */
package app.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateAndPanelTest {

    private static long localMinute() {
        // Builds the local time as one yyMMddHHmm number, so it can be multiplied and compared
        // with the key by value.
        return Long.parseLong(new SimpleDateFormat("yyMMddHHmm").format(new Date()));
    }

    @Test
    public void dateKeyIsLocalMinuteTimes1304() {
        // The clock is read before and after getDateKey, so the test still passes if the minute
        // changes between reads. The key must equal one of the two readings times 1304.
        long before = localMinute();
        long key = DateCode.INSTANCE.getDateKey();
        long after = localMinute();
        assertTrue(String.valueOf(key), key == before * 1304 || key == after * 1304);
    }

    @Test
    public void panelFieldsAreNoneWithoutSysfsFiles() {
        assertEquals("NONE", LcdInfoReader.INSTANCE.getLcdCellId());
        assertEquals("NONE", LcdInfoReader.INSTANCE.getLcdManufactureDate());
    }
}
