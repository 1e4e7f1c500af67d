/*
 * Both callbacks identify the remote user by the RTC's user id string.
 */
package com.galmenix.android.sdk.video.chat;

/**
 * What the RTC reports of the room's other users to the screen.
 */
public interface OnRtcRemoteListener {
    void onRemoteVideo(String userId, boolean available);

    void onRemoteLeave(String userId);
}
