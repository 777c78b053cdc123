/*
 * Broadcast receiver that only logs the action of each intent it receives under the GATE tag and
 * does nothing else.
 */
package com.sec.android.app.bcocr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CameraGateReceiver extends BroadcastReceiver{
	
	@Override
	public void onReceive(Context context, Intent intent) {
			Log.i("GATE", "CameraGateReceiver. received GATE intent. action = " + intent.getAction());
	}
}
