/*
 * A one-method callback that receives a command event as a string.
 */
package com.galmenix.android.sdk.module.message;

public interface OnCommandListener {
    void onCommand(String event);
}
