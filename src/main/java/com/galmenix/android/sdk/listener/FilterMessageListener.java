package com.galmenix.android.sdk.listener;

import android.content.Context;

import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;

/**
 * The host's filter of in-video messages, set through HHVideoMessage.addVideoMessageCallback.
 */
public interface FilterMessageListener {
    void onMessage(Context context, String message, HHDoctorInfo doctorInfo);
}
