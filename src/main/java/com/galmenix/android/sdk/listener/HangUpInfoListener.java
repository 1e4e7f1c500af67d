package com.galmenix.android.sdk.listener;

public interface HangUpInfoListener {
    /**
     * Receives the order id and the call's length in minutes passed to HHVideoNotification.onFinish.
     */
    void onHangup(String orderId,int interval);
}
