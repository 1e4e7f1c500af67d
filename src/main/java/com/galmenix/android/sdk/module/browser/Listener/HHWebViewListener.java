/*
 * Single callback the view client fires when a page asks to close.
 */
package com.galmenix.android.sdk.module.browser.Listener;

public interface HHWebViewListener {
    void onClose();
}
