package com.galmenix.android.sdk.common;

/** Keys of the SDK's preferences. */
public final class SharePreferenceKey {
    /** The order id of a call that may not have ended. */
    public static final String UnEndOrderId = "hh.un.end.order.id";

    private SharePreferenceKey() {
    }
}
