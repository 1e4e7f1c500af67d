/*
 * One-method callback that receives a single boolean success flag.
 */
package com.galmenix.android.sdk.module.video.viewModel;

public interface VideoAudioChangeListener {
    void onResult(boolean isSuccess);
}
