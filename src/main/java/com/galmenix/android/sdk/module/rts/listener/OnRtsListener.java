/*
 * Callbacks for whiteboard events: an invitation with its details, each control command, and the
 * close.
 */
package com.galmenix.android.sdk.module.rts.listener;

import com.galmenix.android.sdk.module.rts.command.Command;
import com.galmenix.android.sdk.module.rts.entity.RTSCustomInfo;

public interface OnRtsListener {
    void onInvite(RTSCustomInfo info);

    void onControl(Command cmd);

    void onClose();
}
