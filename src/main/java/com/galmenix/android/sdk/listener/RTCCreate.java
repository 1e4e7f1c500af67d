/*
 * Holds one static factory and forwards createRTC to it, so RTC creation depends on what the app
 * supplies. createRTC returns null until setListener has provided a factory.
 */
package com.galmenix.android.sdk.listener;

import android.content.Context;

import com.galmenix.android.sdk.module.video.rtc.RTC;
import com.galmenix.android.sdk.video.chat.OnRtcRemoteListener;

public class RTCCreate {

    private static RTCCreateListener mRTCCreateListener;

    public static void setListener(RTCCreateListener listener){
        mRTCCreateListener = listener;
    }

    public static RTC createRTC(Context context, OnRtcRemoteListener listener){
        if(mRTCCreateListener != null){
            return mRTCCreateListener.createRTC(context,listener);
        }
        // Callers must handle null when no factory has been set.
        return null;
    }
}
