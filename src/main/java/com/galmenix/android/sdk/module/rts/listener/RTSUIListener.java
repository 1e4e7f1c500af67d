/*
 * Here the doctor's render is handed over as a View rather than a string.
 */
package com.galmenix.android.sdk.module.rts.listener;

import android.view.View;

/** What the call screen gives the web whiteboard. */
public interface RTSUIListener {
    View onAlertWindow();

    void onHangup();

    void onClose();

    View doctorRender();
}
