package com.galmenix.android.sdk.listener;

public interface HangUpListener {
    void onHangup();
}
