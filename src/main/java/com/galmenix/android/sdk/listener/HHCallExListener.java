package com.galmenix.android.sdk.listener;

import com.galmenix.android.sdk.model.HHCallInfo;

public interface HHCallExListener extends HHCallListener {
    void onLoadDoctor(HHCallInfo info);

    void onCallError(String message);

    void onDoctorAgree();
}
