/*
 * Ending reasons for TRTC.hangup and end; there, REFUSE and BUSY before acceptance become
 * failures.
 */
package com.galmenix.android.sdk.video;

/**
 * Who ended a call and how: the user hung up, the other side did, or the doctor refused or was busy.
 */
public enum HangupType {
    SELF_HANGUP, OTHER_HANGUP, REFUSE, BUSY, CANCEL
}
