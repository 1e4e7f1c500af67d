/*
 * Serializable holder for a single full room id string.
 */
package com.galmenix.android.sdk.module.call.data.entity;

import java.io.Serializable;

public class GetRoomId implements Serializable {
    /**
     * 完整房间号
     */
    public String roomId;
}
