/*
 * Callbacks from the chrome client: load progress, page title, and camera capture path.
 */
package com.galmenix.android.sdk.module.browser.Listener;

public interface HHWebChromeListener {
    void onProgress(int progress);
    void receiveTitle(String title);
    void onPreTakePhoto(String path);
}
