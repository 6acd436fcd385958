/*
 * Checks the four counters against data seeded on the host. Each test registers a HostProvider
 * under a real authority only when it needs one, puts a row count on a URI, and then reads back
 * the selection that the counter sent. The package count is compared with a count taken first,
 * because the host may already list packages.
 */
package app.device.info;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void contactsCountPhoneAccountRows() {
        assertEquals("NONE", ContactCounter.INSTANCE.getContactCounts(context));
        HostProvider contacts = HostProvider.register("com.android.contacts");
        // An authority with a provider but no phone rows still gives NONE, just as having no
        // provider at all does. Zero rows are therefore never shown as a count.
        assertEquals("NONE", ContactCounter.INSTANCE.getContactCounts(context));
        contacts.rows.put(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 12);
        // Twelve phone rows give "12/12", with the same count on both sides of the slash.
        assertEquals("12/12", ContactCounter.INSTANCE.getContactCounts(context));
        // The provider keeps the selection of the latest query, so this checks that the counter
        // filtered on one account type.
        assertEquals("account_type = 'vnd.sec.contact.phone'", contacts.selection);
    }

    @Test
    public void calendarCountsRowsOutsideHolidayAccountAndNotDeleted() {
        // Unlike contacts, the calendar and media counters give "0" rather than NONE when there is
        // no provider.
        assertEquals("0", CalendarEventCounter.INSTANCE.countNonHolidayEvents(context));
        HostProvider calendar = HostProvider.register("com.android.calendar");
        calendar.rows.put(CalendarContract.Events.CONTENT_URI, 3);
        assertEquals("3", CalendarEventCounter.INSTANCE.countNonHolidayEvents(context));
        // The selection uses placeholders, and the arguments bind the excluded account name and
        // the deleted flag "1".
        assertEquals("account_name!=? AND deleted!=?", calendar.selection);
        assertArrayEquals(new String[]{"local.samsungholiday", "1"}, calendar.selectionArgs);
    }

    @Test
    public void mediaCountsReadTheirOwnCountValue() {
        assertEquals("0", ImageCounter.INSTANCE.countImages(context));
        assertEquals("0", VideoCounter.INSTANCE.countVideos(context));
        HostProvider media = HostProvider.register("media");
        media.rows.put(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 5);
        media.rows.put(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 4);
        assertEquals("5", ImageCounter.INSTANCE.countImages(context));
        assertEquals("4", VideoCounter.INSTANCE.countVideos(context));
    }

    @Test
    public void appsWithoutSystemFlagAreCounted() {
        // Of the three installs only the one without FLAG_SYSTEM adds one. A system app stays
        // uncounted even when FLAG_UPDATED_SYSTEM_APP is set as well.
        String before = NonPreloadAppCounter.INSTANCE.countNonPreloadApps(context);
        HostProvider.install(context, "com.example.user", 0);
        HostProvider.install(context, "com.example.preload", ApplicationInfo.FLAG_SYSTEM);
        HostProvider.install(context, "com.example.updated",
                ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
        assertEquals(String.valueOf(Integer.parseInt(before) + 1),
                NonPreloadAppCounter.INSTANCE.countNonPreloadApps(context));
    }
}
