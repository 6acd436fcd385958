/*
 * Stand-in for the device's factory RIL access, which only the watch itself has. It answers an
 * OEM request as the modem would answer the activation-date request: a 4-byte reply (year low
 * byte, year high byte, month, day) with the day of the request, under "response" in the
 * message's data, sent to the message's target.
 */
package com.samsung.android.sec_platform_library;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import java.util.Calendar;

public class FactoryPhone {

    public FactoryPhone(Context context) {
    }

    public void invokeOemRilRequestRaw(byte[] request, Message response) {
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        byte[] reply = {
                (byte) year,
                (byte) (year >> 8),
                (byte) (today.get(Calendar.MONTH) + 1),
                (byte) today.get(Calendar.DAY_OF_MONTH)
        };
        Bundle data = new Bundle();
        data.putByteArray("response", reply);
        response.setData(data);
        response.sendToTarget();
    }
}
