/*
 * The whiteboard asks the implementer for an alert view, the doctor's render and its window, and
 * reports closing or hanging up.
 */
package com.galmenix.android.sdk.module.rts.listener;

import android.view.View;

import com.galmenix.android.sdk.module.rts.widget.RTSWindow;

/** What the call screen gives the native whiteboard. */
public interface OnRtsUIListener {
    View onAlertWindow();

    String onDoctorRender();

    RTSWindow createRtsWindow();

    void onClose();

    void onHangup();
}
