/*
 * A pair of public strings that the constructor sets together.
 */
package com.galmenix.android.sdk.module.rts.entity;

/** A whiteboard signalling message: its JSON content and the channel it came on. */
public class RtsMessageBody {
    public String mContent;
    public String mChannelId;

    public RtsMessageBody(String content, String channelId) {
        mContent = content;
        mChannelId = channelId;
    }
}
