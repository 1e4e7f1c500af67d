/*
 * Factory callback that builds an RTC tied to the given remote-event listener. RTCCreate forwards
 * to the single registered implementation.
 */
package com.galmenix.android.sdk.listener;

import android.content.Context;

import com.galmenix.android.sdk.module.video.rtc.RTC;
import com.galmenix.android.sdk.video.chat.OnRtcRemoteListener;

public interface RTCCreateListener {
    RTC createRTC(Context context, OnRtcRemoteListener listener);
}
