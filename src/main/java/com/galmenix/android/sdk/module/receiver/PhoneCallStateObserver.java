/*
 * Turns telephony state strings into a call-state enum, keeping the previous raw state so an
 * off-hook can be classed as an outgoing call (from idle) or as an answered incoming call (from
 * ringing). Each update that lands on one of those two connected states fires the registered
 * OnPhoneCall, if one is set. That callback is kept only while logged in. A shared instance comes
 * from a holder class that is loaded on the first getInstance call.
 */
package com.galmenix.android.sdk.module.receiver;

import android.telephony.TelephonyManager;
import android.util.Log;

public class PhoneCallStateObserver {

    private final String TAG = "PhoneCallStateObserver";

    private static class InstanceHolder {
        public final static PhoneCallStateObserver instance = new PhoneCallStateObserver();
    }

    private OnPhoneCall mCall;

    public PhoneCallStateObserver() {
    }

    public static PhoneCallStateObserver getInstance() {
        return InstanceHolder.instance;
    }

    private int phoneState = 0;//0==idle    1==ringing   2==offhook
    private PhoneCallStateEnum stateEnum = PhoneCallStateEnum.IDLE;

    public void onCallStateChanged(String state) {
        Log.i(TAG, "onCallStateChanged, now state =" + state);

        //默认没电话
        stateEnum = PhoneCallStateEnum.IDLE;

        if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            phoneState = 0;
            stateEnum = PhoneCallStateEnum.IDLE;
        } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            phoneState = 1;
            //来电
            stateEnum = PhoneCallStateEnum.INCOMING_CALL;
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            // An off-hook that follows another off-hook (lastState 2) matches neither branch, so
            // stateEnum stays IDLE from the reset above and no callback fires. An unknown state
            // string also yields IDLE and leaves phoneState unchanged.
            int lastState = phoneState;
            phoneState = 2;
            if (lastState == 0) {
                //外呼
                stateEnum = PhoneCallStateEnum.DIALING_OUT;
            } else if (lastState == 1) {
                //来电接听
                stateEnum = PhoneCallStateEnum.DIALING_IN;
            }
        }
        handleLocalCall();
    }

    private void handleLocalCall() {
        if (stateEnum == PhoneCallStateEnum.DIALING_IN || stateEnum == PhoneCallStateEnum.DIALING_OUT) {
            if (mCall != null) mCall.onCall();
        }
    }

    public PhoneCallStateEnum getPhoneCallState() {
        return stateEnum;
    }

    /**
     * True for INCOMING_CALL as well, not only for connected calls.
     */
    public boolean isHaveLocalPhone() {
        return stateEnum == PhoneCallStateEnum.IDLE ? false : true;
    }

    /**
     * With logined false the callback is cleared, whatever call is passed.
     */
    public void observeAutoHangUpForLocalPhone(OnPhoneCall call, boolean logined) {
        if (!logined) {
            mCall = null;
        } else {
            mCall = call;
        }
    }

    public interface OnPhoneCall {
        void onCall();
    }

    public enum PhoneCallStateEnum {
        IDLE,
        INCOMING_CALL,
        DIALING_OUT, //呼出电话接听了
        DIALING_IN //来电接听了
    }

}
