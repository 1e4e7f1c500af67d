/*
 * init comes first, with the listener that receives every call event, the room and the audio-only
 * flag; VideoViewModel may call it again once the server gives a room. bindRender attaches the
 * views, call or accept joins the room, and release is the last call VideoViewModel makes on it.
 */
package com.galmenix.android.sdk.module.video.rtc;

import android.widget.FrameLayout;

import com.galmenix.android.sdk.video.HangupType;

/**
 * The media side of a call (RTCCreate lets the host give its own): the room, the signals to the
 * other side and the local camera and microphone.
 */
public interface RTC {
    void init(OnRtcListener listener, int roomId, boolean audioOnly);

    void bindRender(FrameLayout local, FrameLayout remote);

    /** Enters the room and invites the other side. */
    void call();

    /** Accepts the other side's call: enters the room. */
    void accept();

    void refuse();

    void hangup(HangupType type);

    void switch2Audio();

    void switch2Video();

    void release();
}
