package com.galmenix.android.sdk.listener;

/**
 * Events of a call to a doctor, as HHVideoNotification relays them to the host.
 */
public interface HHCallListener {
    void onStart(String type);

    void onCalling();

    void onInTheCall();

    void onFinish();

    void onCallSuccess();

    void onFail(int callType);

    void onCancel();

    void onLineUpTimeout();

    void onLineUp();
}
