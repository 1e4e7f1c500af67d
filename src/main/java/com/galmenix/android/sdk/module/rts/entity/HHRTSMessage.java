/*
 * Serializable data holder for one real-time session request; conferenceType defaults to 1.
 */
package com.galmenix.android.sdk.module.rts.entity;

import java.io.Serializable;

public class HHRTSMessage implements Serializable {
    public String orderId;
    public String groupId;
    //命令
    public String command;
    public String fileUrl;
    public int conferenceType = 1;
}
