/*
 * Both calls take the channel id and a JSON payload.
 */
package com.galmenix.android.sdk.module.rts.listener;

/** Joins and leaves the whiteboard's signalling channel. */
public interface SignallingCallback {
    void doJoin(String channelId, String json);

    void leave(String channelId, String json);
}
