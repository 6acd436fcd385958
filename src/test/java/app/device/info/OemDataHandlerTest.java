/*
 * Checks how OemDataHandler decodes modem replies. Messages are handed straight to handleMessage
 * on the main looper, and every string the handler reports is collected in order.
 */
package app.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemProperties;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OemDataHandlerTest {

    private final List<String> received = new ArrayList<>();
    /**
     * The callback appends each report, so the list shows both what was reported and in what
     * sequence.
     */
    private final OemDataHandler handler = new OemDataHandler(received::add, Looper.getMainLooper());

    /**
     * Builds a message shaped like the modem's answer: the what code and, unless null, the bytes
     * under "response". It calls handleMessage directly, so the looper never has to run.
     */
    private void reply(int what, byte[] response) {
        Message message = handler.obtainMessage(what);
        if (response != null) {
            Bundle data = new Bundle();
            data.putByteArray("response", response);
            message.setData(data);
        }
        handler.handleMessage(message);
    }

    @Test
    public void btOnlyDeviceReportsNoneWithoutRequest() {
        // The spaces around "yes" are trimmed, so this counts as a device without a radio.
        SystemProperties.set("ro.radio.noril", " yes ");
        handler.requestOemData(RuntimeEnvironment.getApplication());
        assertEquals(List.of("NONE"), received);
        // An idle main looper shows that no request message was queued.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void replyIsReadLittleEndianWithPaddedMonthAndDay() {
        // The year bytes come low byte first, so the year is 0xE8 + 0x07 × 256. Month 3 and day 7
        // are padded to "03" and "07".
        reply(13, new byte[]{(byte) 0xE8, 0x07, 3, 7});
        reply(13, new byte[]{(byte) 0xE9, 0x07, 12, 25});
        assertEquals(List.of("20240307", "20251225"), received);
    }

    @Test
    public void year1980OtherMessagesAndMissingResponseReportNothing() {
        // The 1980 year, message code 12 and a missing response each produce no report.
        reply(13, new byte[]{(byte) 0xBC, 0x07, 1, 1});
        reply(12, new byte[]{(byte) 0xE8, 0x07, 3, 7});
        reply(13, null);
        assertTrue(received.isEmpty());
    }
}
