/*
 * Sends a four-byte request through a platform class loaded by reflection and reports a date
 * string to an OemDataCallback. requestOemData either answers "NONE" at once on the calling
 * thread, or passes a Message aimed at this handler. The reply to that Message later reaches
 * handleMessage on the looper given to the constructor. handleMessage decodes year, month and day
 * from the "response" byte array and hands a yyyyMMdd string to the callback.
 */
package app.device.info;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Method;

/**
 * Handler for OEM data requests using FactoryPhone reflection.
 */
public final class OemDataHandler extends Handler {

    private final String tag = "QRReader_ODHandler";
    /**
     * The request's obtainMessage and the check in handleMessage share this value, so a reply is
     * recognised only under this what value.
     */
    private final int messageWhat = 13;

    private final OemDataCallback callback;

    public OemDataHandler(OemDataCallback callback, Looper looper) {
        super(looper);
        this.callback = callback;
    }

    /**
     * Requests OEM data using FactoryPhone reflection.
     *
     * @param context The application context
     */
    public final void requestOemData(Context context) {
        Log.i(tag, "getOemData");

        // BT model
        if (DeviceUtility.INSTANCE.isBtDevice()) {
            Log.i(tag, "getOemData bt model");
            callback.onData("NONE");
            return;
        }

        Class<?> cFactoryPhone = null;
        Object oFactoryPhone = null;
        Method mFactoryPhone = null;

        try {
            // Initialize FactoryPhone through reflection
            cFactoryPhone = Class.forName("com.samsung.android.sec_platform_library.FactoryPhone");
            // A missing class or constructor, or a constructor that fails, lands in the outer
            // catch and is rethrown to the caller instead of being reported as "NONE".
            oFactoryPhone = cFactoryPhone.getConstructor(Context.class).newInstance(context);

            byte OEM_SUPPORT_API = 0x0D;
            byte reserved0 = 0x00;
            byte reserved1 = 0x04;

            // Create request data
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeByte(81);
            dos.writeByte(OEM_SUPPORT_API);
            dos.writeByte(reserved0);
            dos.writeByte(reserved1);

            if (cFactoryPhone != null && oFactoryPhone != null) {
                try {
                    mFactoryPhone = cFactoryPhone.getMethod("invokeOemRilRequestRaw", byte[].class, Message.class);
                    // obtainMessage targets this handler, so the callee's reply is dispatched to
                    // handleMessage.
                    mFactoryPhone.invoke(oFactoryPhone, baos.toByteArray(), this.obtainMessage(messageWhat));
                } catch (Exception e) {
                    // A failure here is logged and reported as "NONE".
                    Log.i(tag, "getOemData exception = " + e.getMessage());
                    callback.onData("NONE");
                }
            } else {
                callback.onData("NONE");
            }

        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        Log.i(tag, "handleMessage msg = " + msg.what);

        if (msg.what == messageWhat) {
            byte[] response = msg.getData().getByteArray("response");
            if (response != null) {
                handleActivationDate(response);
            }
        }
    }

    private void handleActivationDate(byte[] response) {
        Log.i(tag, "initActivationDate");

        // Convert byte array to int (little-endian order)
        int activationYear = 0;
        // Byte 1 is the high byte and byte 0 the low one, and & 0xFF undoes sign extension, so
        // bytes 0xE3, 0x07 give 7 * 256 + 227 = 2019.
        int[] byteArray = {response[1], response[0]};
        for (int i = 0; i < 2; i++) {
            activationYear = activationYear << 8;
            activationYear += byteArray[i] & 0xFF;
        }

        // Month and day are read as signed bytes from positions 2 and 3, so the response needs at
        // least four bytes.
        int activationMonth = response[2];
        int activationDay = response[3];

        if (activationYear == 1980) { // year 1980 is not reported
            // Returning here means the callback is never invoked for this request.
            return;
        }

        String strDate = makeDateString(activationYear, activationMonth, activationDay);
        callback.onData(strDate);
    }

    private String makeDateString(int year, int month, int day) {
        Log.i(tag, "makeDateString");

        // Month and day are padded to two digits, so 2019, 3, 7 gives "20190307".
        String monthText = (month < 10 ? "0" : "") + month;
        String dayText = ((day >= 10 ? "" : "0") + day);

        return String.valueOf(year) + monthText + dayText;
    }

    // Rethrows any exception unchanged without declaring checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original exception is thrown unchanged, and the
        // declared return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
