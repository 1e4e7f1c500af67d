/*
 * Serializable payload carrying a command, an order id and an optional room id; source starts as
 * "App", toUuid and fromUuid stay null unless set after construction, and uuid defaults to 0.
 */
package com.galmenix.android.sdk.tim;

import java.io.Serializable;

public class Body implements Serializable {
    public String source = "App";
    public long uuid;
    public Long toUuid = null;
    public Long fromUuid = null;
    public String command;
    public String orderId;
    public String roomId;

    public Body(String command, String orderId) {
        this.command = command;
        this.orderId = orderId;
    }

    public Body(String command, String orderId, String roomId) {
        this.command = command;
        this.orderId = orderId;
        this.roomId = roomId;
    }
}
