/*
 * An empty FrameLayout built only in code: it adds no children and no behaviour of its own.
 */
package com.galmenix.android.sdk.module.video.widget.chat.snapshot;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The in-call snapshot control; the phone, tablet and TV controllers have none (their models return null).
 */
public class HHCustomCameraView extends FrameLayout {
    public HHCustomCameraView(Context context) {
        super(context);
    }
}
