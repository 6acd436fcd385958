/*
 * Checks how DeviceUtility reads build fields and system properties. Each test sets those values
 * through Robolectric's ShadowBuild and SystemProperties before it reads them.
 */
package app.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilityTest {

    private final DeviceUtility device = DeviceUtility.INSTANCE;

    @Test
    public void readsModelBarcodeAndSerial() {
        ShadowBuild.setModel("SM-R900");
        ShadowBuild.setSerial("R3AB123456");
        SystemProperties.set("ril.barcode", "RFAB12345");
        assertEquals("SM-R900", device.getModel());
        assertEquals("R3AB123456", device.getSerialNumber());
        assertEquals("RFAB12345", device.getBarcodeNumber());
    }

    @Test
    public void pdaLosesModelPartAfterDash() {
        // Without ro.build.PDA the result is NONE. With model "SM-R900", the part after the dash,
        // "R900", is cut from the front of the value. A model with no dash leaves the value whole.
        assertEquals("NONE", device.getPda());
        SystemProperties.set("ro.build.PDA", "R900XXU1");
        ShadowBuild.setModel("SM-R900");
        assertEquals("XXU1", device.getPda());
        ShadowBuild.setModel("R900");
        assertEquals("R900XXU1", device.getPda());
    }

    @Test
    public void manufactureDateFallsBackToRfCalDate() {
        // ril.manufacturedate is used only when it is not blank. A lone space counts as missing
        // and falls back to ril.rfcal_date, and with neither set the result is NONE.
        assertEquals("NONE", device.getManufactureDate());
        SystemProperties.set("ril.rfcal_date", "20231201");
        assertEquals("20231201", device.getManufactureDate());
        SystemProperties.set("ril.manufacturedate", " ");
        assertEquals("20231201", device.getManufactureDate());
        SystemProperties.set("ril.manufacturedate", "20240105");
        assertEquals("20240105", device.getManufactureDate());
    }

    @Test
    public void btDeviceOnlyForYes() {
        assertFalse(device.isBtDevice());
        SystemProperties.set("ro.radio.noril", "YES");
        // Upper-case "YES" does not count, while " yes\n" does. Whitespace around the value is
        // trimmed, but the comparison is case-sensitive.
        assertFalse(device.isBtDevice());
        SystemProperties.set("ro.radio.noril", " yes\n");
        assertTrue(device.isBtDevice());
    }
}
