/*
 * A status carries a message with its code; a failure carries only the code.
 */
package com.galmenix.android.sdk.video.multi.listener;

/** The outcome of the multi-party call's invitations: a positive code for each one sent. */
public interface OnSignallingListener {
    void onSignallingStats(String errorStr, long errorCode);

    void onSignallingFail(int errorCode);
}
