package com.galmenix.android.sdk.listener;

public interface HHIncomingListener {
    void onIncoming();
}
