/*
 * A FrameLayout used as the clickable surface of a video view; because it claims every touch, it
 * handles clicks itself while its children stay inert.
 */
package com.galmenix.android.sdk.module.video.widget.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 视频窗口
 * 拦截全部触摸事件，不传给子View
 */

public class VideoFrame extends FrameLayout {

    public VideoFrame(Context context) {
        this(context, null);
    }

    public VideoFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

}
