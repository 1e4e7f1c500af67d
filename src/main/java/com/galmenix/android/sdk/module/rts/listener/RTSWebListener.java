/*
 * Three callbacks that follow the web whiteboard's lifecycle; invite gets the HHRTSMessage that
 * started the conference.
 */
package com.galmenix.android.sdk.module.rts.listener;

import com.galmenix.android.sdk.module.rts.entity.HHRTSMessage;

/**
 * Receives the web whiteboard's conference messages that RTSWeb routes: conference_begin invites,
 * conference_end ends;
 * the window's hang-up button calls hangup.
 */
public interface RTSWebListener {
    void invite(HHRTSMessage message);

    void end();

    void hangup();
}
