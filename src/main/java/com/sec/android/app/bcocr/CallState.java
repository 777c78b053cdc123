/*
 * Reports whether the user is in a call by combining checks on the two SIM slots, a VoIP system
 * service and the phone service. It also offers an audio-mode check, a content-provider connection
 * check and call-state listener registration. Every method is static and keeps no state, so each
 * result reflects the services at the moment of the call.
 */
package com.sec.android.app.bcocr;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.IVoIPInterface;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.internal.telephony.ITelephony;
import com.samsung.android.telephony.MultiSimManager;

public class CallState
{
    private static final String TAG = "CallState";

    /**
     * 사용자가 음성 또는 VT (VoIP 포함) 중인지 상태를 확인한다.
     */
    public static boolean isCalling(Context context)
    {
        // Each check is OR-ed in, so a true from any of the three makes the result true, yet all
        // three still run; none of them uses the context argument.
        boolean isCalling = false;

        isCalling |= isOffHook();
        isCalling |= isVoIPCallOngoing();
        isCalling |= isVTCallOngoing();

        Log.v(TAG, "isCalling : " + isCalling);
        return isCalling;
    }

    /**
     * SIM1 또는 SIM2 가 off-hook 상태인지 확인한다.
     *
     * @return off-hook 상태인 경우 true, 아닌 경우 false
     */
    public static boolean isOffHook()
    {
        // Slot 0 is asked first and slot 1 only when slot 0 is not off-hook, so one off-hook SIM
        // is enough for true.
        boolean isOffHook = MultiSimManager.isOffhook(0);

        Log.v(TAG, "isOffHook_sim1 = " + isOffHook);

        if (!isOffHook)
        {
            isOffHook = MultiSimManager.isOffhook(1);

            Log.v(TAG, "isOffHook_sim2 = " + isOffHook);

            if (!isOffHook)
                isOffHook = false;
        }

        return isOffHook;
    }

    public static boolean isOtherVTCallOngoing(Context context)
    {
        AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        int mode = am.getMode();
        boolean ret = false;

        // Only MODE_IN_COMMUNICATION counts; MODE_IN_CALL or MODE_RINGTONE give false.
        if (mode == AudioManager.MODE_IN_COMMUNICATION)
        {
            Log.v(TAG, "isOtherVTCallOngoing = " + mode);
            ret = true;
        }

        return ret;
    }

    public static boolean isRmsConnected(Context context)
    {
        Cursor c = null;
        int ret = 0;
        try
        {
            ContentResolver cr = context.getContentResolver();
            if (cr != null)
            {
                Uri uri = Uri.parse("content://com.lguplus.rms/service");
                // Only the first row is read; a null cursor, an empty result or any exception
                // leaves ret at 0, so true comes only when that row's connected column holds
                // exactly 1.
                c = cr.query(uri, null, null, null, null);
    
                if (c != null && c.moveToNext())
                {
                    ret = c.getInt(c.getColumnIndex("connected"));
                }
            }
        }
        catch (Exception e)
        {
            Log.e("RMS", Log.getStackTraceString(e));
        }
        finally
        {
            // Closing in finally releases the cursor whether the read succeeded or threw.
            if (c != null)
                c.close();
        }

        return ret == 1;
    }

    /**
     * VoIPCall 여부를 반환한다.
     *
     * VoIP service(SIP) 를 통해 호가 연결된 경우
     *
     * @return VoIPCall인경우 true, 아닌 경우 false
     */
    public static boolean isVoIPCallOngoing()
    {
        try
        {
            // checkService returns null when nothing is registered under that name, which falls
            // through to false.
            IVoIPInterface voipc =
                            IVoIPInterface.Stub.asInterface(ServiceManager.checkService("voip"));

            if (voipc != null)
            {
                // The service reports idleness, so the value is negated; a RemoteException from
                // the binder call is logged and also yields false.
                boolean isVoIpCall = !voipc.isVoIPIdle();
                Log.v(TAG, "isVoIPCallOngoing = " + isVoIpCall);

                return isVoIpCall;
            }
        }
        catch (RemoteException ex)
        {
            Log.w(TAG, "isVoIPIdle() failed");
        }

        return false;
    }

    /**
     * VT Call 여부를 반환한다.
     *
     * @return VT Call 인 경우 true, 아닌 경우 false
     */
    public static boolean isVTCallOngoing()
    {
        try
        {
            ITelephony phone =
                            ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
            if (phone != null)
            {
            	// The phone service is only looked up; the result is false whether or not it is
            	// found, so this check never turns isCalling true.
            	boolean isVTCall = false;
            	Log.v(TAG, "isVTCallOngoing = " + isVTCall);
            	
                return isVTCall;
            }
        }
        catch (RuntimeException ex)
        {
            Log.w(TAG, "phone.isVideoCall() failed", ex);
        }

        return false;
    }

    /**
     * Register Call state listener<br>
     *
     * Call state 변화 시점을 listening 한다.<br>
     */
    public static void registerCallStateListener(Context context, PhoneStateListener listener)
    {
        TelephonyManager telMgr =
                        (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telMgr != null && listener != null)
            telMgr.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Unregister Call state listener<br>
     *
     * Call sate 변화를 stop listening 한다.<br>
     */
    public static void unregisterCallstateListener(Context context,
                                                   PhoneStateListener listener)
    {
        TelephonyManager telMgr =
                        (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telMgr != null && listener != null)
            telMgr.listen(listener, PhoneStateListener.LISTEN_NONE);
    }
}
