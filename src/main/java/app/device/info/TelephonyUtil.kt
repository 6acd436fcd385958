/*
 * Keeps one shared TelephonyManager taken from a Context and reads the IMEI and the formatted
 * line-1 number from it. init must run before the getters are useful; before init and after reset
 * they return "NONE".
 */
package app.device.info

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager
import android.util.Log
import java.util.Locale

object TelephonyUtil {
    private val tag = "QRReader_TelephonyUtil"
    private var telephonyManager: TelephonyManager? = null

    fun reset() {
        telephonyManager = null
    }

    fun getImei(): String {
        Log.i(tag, "getIMEI")
        return telephonyManager?.imei ?: "NONE"
    }

    @SuppressLint("MissingPermission")
    fun getPhoneNumber(): String {
        Log.i(tag, "getPN")
        val phoneNumber = telephonyManager?.line1Number
        val country = Locale.getDefault().country
        // The number is formatted for the default locale's country, and with no manager or no
        // number the result is "NONE".
        return phoneNumber
                ?.let {PhoneNumberUtils.formatNumber(it, country)}
                ?: "NONE"
    }

    fun init(context: Context) {
        telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }
}
