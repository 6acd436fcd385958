/*
 * Launches the launcher activity with seeded device data, reads the QR code back from the shown
 * bitmap with ZXing, and compares the decoded text as a whole. giveDeviceData must run before
 * launch, because the activity reads properties, build fields, telephony, providers and packages
 * while building the code. The date key changes each minute, so it is cut out of the text and
 * checked against keys read just before and after launch.
 */
package com.samsung.android.qrreader.watch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemProperties;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import app.device.info.DateCode;
import app.device.info.HostProvider;
import app.device.info.TelephonyUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.samsung.android.qrreader.watch.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class QRReaderTest {

    /**
     * Takes the image view's bitmap and checks that its width equals the image_size dimension.
     * PURE_BARCODE lets ZXing read the modules straight from an image that holds only the code,
     * instead of searching the image for one.
     */
    private static String decode(Activity activity) throws Exception {
        ImageView image = activity.findViewById(R.id.barcode_image);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int size = activity.getResources().getDimensionPixelSize(R.dimen.image_size);
        assertEquals(size, bitmap.getWidth());
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // RGBLuminanceSource turns the ARGB pixels into luminance, and HybridBinarizer splits that
        // into dark and light for the reader.
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
    }

    private static void giveDeviceData() {
        Context context = RuntimeEnvironment.getApplication();
        SystemProperties.set("ro.build.PDA", "R900XXU1");
        SystemProperties.set("ril.barcode", "RFAB12345");
        SystemProperties.set("ril.manufacturedate", "20240105");
        ShadowBuild.setModel("SM-R900");
        ShadowBuild.setSerial("R3AB123456");
        TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setLine1Number("+821012345678");
        shadowOf(telephony).setImei("354123456789012");
        // Two phone rows should appear as Contacts(2/2). The calendar, video and image counts
        // below should appear as Calendar(3), Movies(4) and Picture(5).
        HostProvider.register("com.android.contacts").rows
                .put(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 2);
        HostProvider.register("com.android.calendar").rows.put(CalendarContract.Events.CONTENT_URI, 3);
        HostProvider media = HostProvider.register("media");
        media.rows.put(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 4);
        media.rows.put(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 5);
        // A single user app is installed, yet the expected text says App(2). The count therefore
        // includes one non-system package that the host already lists.
        HostProvider.install(context, "com.example.user", 0);
    }

    @Test
    public void startShowsDeviceInfoAsQrCode() throws Exception {
        giveDeviceData();
        // Keys are read on both sides of launch, because the minute may change while the activity
        // builds the code.
        long keyBefore = DateCode.INSTANCE.getDateKey();
        String info = decode(StartApp.launch().get());
        long keyAfter = DateCode.INSTANCE.getDateKey();

        // Extracts the digits between ";KEY(" and ");" so that the rest of the text can be
        // compared exactly.
        String key = info.replaceAll(".*;KEY\\((\\d+)\\);.*", "$1");
        assertTrue(key, Long.parseLong(key) == keyBefore || Long.parseLong(key) == keyAfter);
        // OD comes from the factory phone's reply, which carries the day of the request, so
        // today's date in yyyyMMdd is expected.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // VER is the PDA property with "R900" cut from the front, MD is taken from
        // ril.manufacturedate and FN from ril.barcode. Memo(0) has nothing seeded behind it.
        assertEquals(";MS(SM-R900);VER(XXU1);PN(+82 10-1234-5678);SN(R3AB123456);MD(20240105)"
                + ";FN(RFAB12345);OD(" + today + ");IMEI(354123456789012);RS(Normal);BAS(Normal)"
                + ";BAN(Normal);Contacts(2/2);Calendar(3);Memo(0);Movies(4);Picture(5);App(2)"
                + ";EM(N);EMS(NULL);TR(Q);KEY(" + key + ");SDC(NONE);OCID(NONE)", info);
    }

    @Test
    public void btOnlyDeviceShowsNoActivationDate() throws Exception {
        // No device data is seeded here. A device without a radio sends no activation request, so
        // OD stays NONE.
        SystemProperties.set("ro.radio.noril", "yes");
        assertTrue(decode(StartApp.launch().get()).contains(";OD(NONE);"));
    }

    @Test
    public void destroyResetsTelephony() throws Exception {
        giveDeviceData();
        // setup runs create, start and resume, and launch waits for the QR image. By then
        // TelephonyUtil has already been initialised.
        ActivityController<? extends Activity> controller = StartApp.launch();
        assertEquals("354123456789012", TelephonyUtil.INSTANCE.getImei());
        // Destroying the activity resets TelephonyUtil, which returns both values to NONE.
        controller.pause().stop().destroy();
        assertEquals("NONE", TelephonyUtil.INSTANCE.getImei());
        assertEquals("NONE", TelephonyUtil.INSTANCE.getPhoneNumber());
    }
}
