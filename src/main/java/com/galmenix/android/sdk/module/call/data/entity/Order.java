/*
 * A plain serializable record of three public fields with no logic, so it can be passed whole
 * between screens in an extra.
 */
package com.galmenix.android.sdk.module.call.data.entity;

import java.io.Serializable;

/**
 * The order a call runs under: its id, the RTC room and whether it is a video or a voice call.
 */
public class Order implements Serializable {
    public String orderid;
    public int roomId;
    public String orderType; // "video" or "voice"
}
