package com.galmenix.android.sdk.listener;

public interface HHCallbackListener {
    void onRefuse();

    void onAccept();
}
