/*
 * Listens for the phone-state broadcast and passes the new state string to the shared observer.
 */
package com.galmenix.android.sdk.module.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * The system's phone-state broadcast, handed to PhoneCallStateObserver.
 */
public class PhoneStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action that reaches this receiver is ignored.
        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            // EXTRA_STATE holds one of TelephonyManager's state strings (idle, ringing or
            // off-hook), which is forwarded as is.
            PhoneCallStateObserver.getInstance().onCallStateChanged(intent.getStringExtra(TelephonyManager.EXTRA_STATE));
        }
    }
}
