package app.device.info;

import android.util.Log;

import java.util.Calendar;

/**
 * Utility class for generating date key from current time.
 */
public final class DateCode {

    public static final DateCode INSTANCE = new DateCode();

    private DateCode() {
    }

    /**
     * Returns date key generated from current time.
     * Format: yyMMddHHmm (10 digits) multiplied by 1304.
     */
    public final long getDateKey() {
        // Builds yyMMddHHmm from the local clock. HOUR runs 0 to 11, so adding 12 for PM gives 12
        // to 23. The largest key, 9912312359, times 1304 is about 1.29e13, beyond int range, so a
        // long is needed.
        Log.i("QRReader_DateUtil", "getDate");

        Calendar cal = Calendar.getInstance();

        int nTmpY = cal.get(Calendar.YEAR) % 100;
        int nTmpM = cal.get(Calendar.MONTH) + 1;
        int nTmpD = cal.get(Calendar.DATE);
        int nTmpH = cal.get(Calendar.HOUR);
        int nTmpMi = cal.get(Calendar.MINUTE);
        int nTmpAmPm = cal.get(Calendar.AM_PM);

        // Convert to 24-hour format
        if (nTmpAmPm == Calendar.PM) {
            nTmpH += 12;
        }

        // Format each component with leading zeros
        String strTmpY = String.format("%02d", nTmpY);
        String strTmpM = String.format("%02d", nTmpM);
        String strTmpD = String.format("%02d", nTmpD);
        String strTmpH = String.format("%02d", nTmpH);
        String strTmpMi = String.format("%02d", nTmpMi);

        String strTmpDate = strTmpY +
                strTmpM +
                strTmpD +
                strTmpH +
                strTmpMi;

        if (strTmpDate == null || strTmpDate.length() <= 0) {
            return 0;
        }

        return Long.parseLong(strTmpDate, 10) * 1304;
    }
}
