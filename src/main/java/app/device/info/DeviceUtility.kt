/*
 * Reads device identity values from system properties, the build model and the hardware serial,
 * and returns each as a string, logging every call. Property reads fall back to "NONE" when a key
 * is absent. The methods are independent of each other and need no setup.
 */
package app.device.info

import android.os.Build
import android.os.SemSystemProperties
import android.util.Log

object DeviceUtility {
    private val TAG = "QRReader_Utility"

    fun getBarcodeNumber(): String {
        Log.i(TAG, "getBarcodeNumber")
        return SemSystemProperties.get("ril.barcode", "NONE")
    }

    fun getManufactureDate(): String {
        Log.i(TAG, "getManufactureDate")
        var date = SemSystemProperties.get("ril.manufacturedate", "NONE")
        // A blank value counts as missing just like "NONE", so the second key is tried in both
        // cases. If that key is also missing, its "NONE" or blank value is returned unchanged.
        if (date == "NONE" || date.isBlank()) {
            Log.i(TAG, "getManufactureDate trying ril.rfcal_date")
            date = SemSystemProperties.get("ril.rfcal_date", "NONE")
            if (date == "NONE" || date.isBlank()) {
                Log.i(TAG, "getManufactureDate cannot read Manufacture Date!!")
            }
        }
        return date
    }

    fun getModel(): String {
        Log.i(TAG, "getModel")
        return Build.MODEL
    }

    fun getPda(): String {
        Log.i(TAG, "getPDA")
        var pda = SemSystemProperties.get("ro.build.PDA", "NONE")
        val model = getModel()
        val index = model.indexOf('-')

        // Removes the model's text after its first hyphen from the version string, e.g. model
        // "AB-X100" and version "X100XXU1" give "XXU1". Every occurrence is removed, and a model
        // without a hyphen leaves the version as read.
        if (pda != "NONE" && index > -1) {
            val modelSuffix = model.substring(index + 1)
            pda = pda.replace(modelSuffix, "")
        }
        return pda
    }

    fun getSerialNumber(): String {
        Log.i(TAG, "getSerialNumber")
        return Build.getSerial()
    }

    fun isBtDevice(): Boolean {
        Log.i(TAG, "isBTDevice")
        // True only when the trimmed property is exactly "yes"; an absent property reads as "no".
        return "yes" == SemSystemProperties.get("ro.radio.noril", "no").trim()
    }
}
