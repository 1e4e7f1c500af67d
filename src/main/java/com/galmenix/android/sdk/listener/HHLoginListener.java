package com.galmenix.android.sdk.listener;

public interface HHLoginListener {
    void onSuccess();

    void onError(String message);
}
