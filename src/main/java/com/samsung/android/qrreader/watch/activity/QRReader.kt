/*
 * Activity that gathers device identity, telephony data and content counts into one
 * semicolon-delimited text and shows it as a QR code. onCreate binds the image view, sets up
 * TelephonyUtil and requests data from OemDataHandler. The onData callback stores the received
 * value, then on a background coroutine builds the text with getInfo and renders it with
 * makeQrCode, which posts the bitmap to the main thread. onDestroy cancels both coroutine scopes
 * and clears the shared telephony manager.
 */
package com.samsung.android.qrreader.watch.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.device.info.CalendarEventCounter
import app.device.info.ContactCounter
import app.device.info.DateCode
import app.device.info.DeviceUtility
import app.device.info.ImageCounter
import app.device.info.LcdInfoReader
import app.device.info.NonPreloadAppCounter
import app.device.info.OemDataCallback
import app.device.info.OemDataHandler
import app.device.info.TelephonyUtil
import app.device.info.VideoCounter
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.samsung.android.qrreader.watch.R
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class QRReader : AppCompatActivity(), OemDataCallback {

    private val tag = "QRReader_Activity"
    private var barcodeImage: ImageView? = null
    /**
     * Holds "NONE" until onData replaces it; getInfo copies whatever value is current when it
     * runs.
     */
    private var odValue: String = "NONE"
    /**
     * Default scope does the slow counting and encoding, and main scope only touches the view.
     * Both are cancelled in onDestroy.
     */
    private val defaultScope = CoroutineScope(Dispatchers.Default)
    private val mainScope = CoroutineScope(Dispatchers.Main)

    private fun releaseTelephony() {
        TelephonyUtil.reset()
    }

    // Collects the device fields as semicolon-separated "KEY(value)" entries.
    private fun getInfo(): String {
        val model = DeviceUtility.getModel()
        val pda = DeviceUtility.getPda()
        // Returns "NONE" unless initTelephony has run first.
        val phoneNumber = TelephonyUtil.getPhoneNumber()
        val serialNumber = DeviceUtility.getSerialNumber()
        val manufactureDate = DeviceUtility.getManufactureDate()
        val barcodeNumber = DeviceUtility.getBarcodeNumber()
        val od = odValue
        val imei = TelephonyUtil.getImei()
        // These entries are fixed literals that already include their "NAME(...);" wrapping,
        // unlike the computed values wrapped further down.
        val rs = "RS(Normal);"
        val bas = "BAS(Normal);"
        val ban = "BAN(Normal);"
        // The counters run with this Activity as context on the calling thread, which is the
        // Default dispatcher when reached through onData.
        val contactCount = ContactCounter.INSTANCE.getContactCounts(this)
        val calendarCount = CalendarEventCounter.INSTANCE.countNonHolidayEvents(this)
        // The memo count is always reported as zero.
        val memoCount = "0"
        val videoCount = VideoCounter.INSTANCE.countVideos(this)
        val imageCount = ImageCounter.INSTANCE.countImages(this)
        val appCount = NonPreloadAppCounter.INSTANCE.countNonPreloadApps(this)
        val em = "EM(N);"
        val ems = "EMS(NULL);"
        val tr = "TR(Q);"
        val date = "KEY(" + DateCode.INSTANCE.getDateKey() + ");"
        val sdc = "SDC(" + LcdInfoReader.INSTANCE.getLcdManufactureDate() + ");"
        val ocid = "OCID(" + LcdInfoReader.INSTANCE.getLcdCellId() + ")"

        val info = StringBuilder()
        // The text starts with this ";" and ends with the OCID entry, which has no trailing
        // semicolon, e.g. ";MS(x);VER(y);...;OCID(z)".
        val prefix = ";"

        val manufactureProperty = "MS(${model});"
        val pdaProperty = "VER(${pda});"
        val phoneNumberProperty = "PN(${phoneNumber});"
        val serialNumberProperty = "SN(${serialNumber});"
        val manufactureDateProperty = "MD(${manufactureDate});"
        val barcodeNumberProperty = "FN(${barcodeNumber});"
        val odProperty = "OD(${od});"
        val imeiProperty = "IMEI(${imei});"
        val contactProperty = "Contacts(${contactCount});"
        val calendarProperty = "Calendar(${calendarCount});"
        val memoProperty = "Memo(${memoCount});"
        val videoProperty = "Movies(${videoCount});"
        val imageProperty = "Picture(${imageCount});"
        val appProperty = "App(${appCount});"

        info.append(prefix)
                .append(manufactureProperty)
                .append(pdaProperty)
                .append(phoneNumberProperty)
                .append(serialNumberProperty)
                .append(manufactureDateProperty)
                .append(barcodeNumberProperty)
                .append(odProperty)
                .append(imeiProperty)
                .append(rs)
                .append(bas)
                .append(ban)
                .append(contactProperty)
                .append(calendarProperty)
                .append(memoProperty)
                .append(videoProperty)
                .append(imageProperty)
                .append(appProperty)
                .append(em)
                .append(ems)
                .append(tr)
                .append(date)
                .append(sdc)
                .append(ocid)

        Log.i(tag, "getInfo info = $info")
        return info.toString()
    }

    private fun startHandler() {
        val handler = OemDataHandler(this, mainLooper)
        handler.requestOemData(this)
    }

    private fun initTelephony() {
        TelephonyUtil.init(this)
    }

    private fun makeQrCode(info: String) {
        Log.i(tag, "makeQrCode")
        // One dimension resource sets both the requested width and height of the code.
        val size = resources.getDimensionPixelSize(R.dimen.image_size)
        // UTF-8 bytes reinterpreted as ISO-8859-1 characters
        val bytes = info.toByteArray(charset("UTF-8"))
        // The QR encoder writes ISO-8859-1 by default, so mapping each UTF-8 byte to one Latin-1
        // character places the original UTF-8 bytes in the code. For example, "é" becomes two
        // characters, and each is encoded back to its single byte.
        val infoNew = String(bytes, charset("ISO-8859-1"))
        val hints = HashMap<EncodeHintType, Any>()
        // A zero margin drops the quiet zone, so the modules fill the whole bitmap.
        hints[EncodeHintType.MARGIN] = 0

        // The encoder can return a matrix larger than requested, so the width and height are read
        // back from the matrix.
        val matrix = QRCodeWriter()
                .encode(infoNew, BarcodeFormat.QR_CODE, size, size, hints)
        val width = matrix.width
        val height = matrix.height
        // Row-major buffer in which pixel (x, y) sits at y * width + x, matching setPixels with a
        // stride of width.
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            val offset = y * width
            for (x in 0 until width) {
                pixels[offset + x] = if (matrix.get(x, y)) Color.BLACK
                else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)

        // Only the view update runs on the main thread. If mainScope is already cancelled, the
        // image is never set.
        mainScope.launch {
            barcodeImage?.setImageBitmap(bitmap)
        }
    }

    override fun onData(od: String) {
        odValue = od
        // Each callback starts its own job on the Default dispatcher. Several jobs can overlap,
        // and the last one to post its bitmap sets the image.
        defaultScope.launch {
            makeQrCode(getInfo())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        barcodeImage = findViewById(R.id.barcode_image)
        // Telephony is set up before the data request so the getters have a manager when onData
        // leads to getInfo.
        initTelephony()
        startHandler()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling keeps pending jobs from posting to a destroyed view. The reset makes the
        // telephony getters return "NONE" until init runs again.
        defaultScope.cancel()
        mainScope.cancel()
        releaseTelephony()
    }
}
