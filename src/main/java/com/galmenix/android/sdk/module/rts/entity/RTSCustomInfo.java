/*
 * Public fields only, with no logic or checks.
 */
package com.galmenix.android.sdk.module.rts.entity;

/** A whiteboard invitation: the order, the signalling channel and the image shown, with its size. */
public class RTSCustomInfo {
    public String orderId;
    public String channelId;
    public String imageUrl;
    public float width;
    public float height;
}
