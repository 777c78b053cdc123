/*
 * Stand-in for the vendor's dual-SIM telephony manager on a single-SIM device: slot 0 is the
 * platform's TelephonyManager, and no other slot exists.
 */
package com.samsung.android.telephony;

import android.app.ActivityThread;
import android.content.Context;
import android.telephony.TelephonyManager;

public class MultiSimManager {
    public static boolean isOffhook(int slot) {
        Context context = ActivityThread.currentApplication();
        if (slot != 0 || context == null) {
            return false;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK;
    }
}
