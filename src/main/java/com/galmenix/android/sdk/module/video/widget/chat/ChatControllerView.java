package com.galmenix.android.sdk.module.video.widget.chat;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Base of the in-call controller views; a controller asks its provider for what it shows.
 */
public abstract class ChatControllerView extends FrameLayout {
    public interface OnControllerInfoCallback {
        String getCertificateUrl();
    }

    public ChatControllerView(Context context) {
        super(context);
    }
}
