/*
 * Contract for a video renderer that is bound to local, remote and floating containers, creates a
 * view per remote id, and switches which stream is shown.
 */
package com.galmenix.android.sdk.module.video.rtc;

import android.view.View;
import android.widget.FrameLayout;

import com.galmenix.android.sdk.module.video.widget.chat.VideoContainerView;

public interface Render {
    void initRender(FrameLayout localContainer, FrameLayout remoteContainer, FrameLayout floatContainer);
    View createRemoteRender(String remoteId);
    void initVideoContainer(VideoContainerView view);
    void showLocal();
    void showRemote(String remoteId);
    void updateRemote(String remoteId);
    void showFloatView(boolean show);
}
