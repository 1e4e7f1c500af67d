package com.galmenix.android.sdk.listener;

public interface HangUpInfoListener {
    /**
     * Receives the message and code passed to HHVideoNotification.onFinish.
     */
    void onHangup(String errMsg,int code);
}
