/*
 * A callback for an incoming message, given both as a parsed Body and as its raw JSON.
 */
package com.galmenix.android.sdk.module.message;

import com.galmenix.android.sdk.tim.Body;

public interface OnMessageListener {
    void onMessage(Body body, String json);
}
