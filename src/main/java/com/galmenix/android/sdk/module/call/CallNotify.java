/*
 * Holds one process-wide receiver for call events and forwards line-up, call start and multi-party
 * start notices to it. addNext ignores null, so clear is the only way to drop the receiver. Each
 * forwarding method returns whether a receiver got the event, leaving the caller to handle false.
 */
package com.galmenix.android.sdk.module.call;

import com.galmenix.android.sdk.module.call.data.entity.Call;
import com.galmenix.android.sdk.module.call.multi.HHOverHearer;

public final class CallNotify {

    private static HHCall.OnCallNext mNext;

    public static void addNext(HHCall.OnCallNext next){
        // A later non-null receiver replaces the earlier one.
        if(next != null) CallNotify.mNext = next;
    }

    public static void clear(){
        mNext = null;
    }

    static boolean onLineUp(String scheduleID, long expired){
        if(null != mNext) {
            mNext.onLineUp(scheduleID, expired);
            return true;
        }
        return false;
    }
    static boolean onStartCall(Call call){
        if(null != mNext) {
            mNext.onStartCall(call);
            return true;
        }
        return false;
    }

    static boolean onMultiStartCall(Call call, HHOverHearer hearer){
        if(null != mNext) {
            mNext.onMultiCall(call, hearer);
            return true;
        }
        return false;
    }
}
