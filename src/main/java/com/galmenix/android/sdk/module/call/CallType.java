package com.galmenix.android.sdk.module.call;

/**
 * Who a call is for: the server picks a doctor of this kind. The code goes to the server.
 */
public enum CallType {
    all(0), child(1);

    private final int code;

    CallType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
