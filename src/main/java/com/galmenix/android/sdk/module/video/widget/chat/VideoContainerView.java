/*
 * A LinearLayout that turns clicks on the video frame of each FrameVideoView child into callbacks
 * carrying that FrameVideoView. Each of the four overridden addView overloads first adds the
 * child, then calls setListener, which registers this container as the frame's click handler.
 * onClick then climbs from the clicked frame to its FrameVideoView and hands it to the registered
 * VideoViewClickListener.
 */
package com.galmenix.android.sdk.module.video.widget.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 视频容器
 */

public class VideoContainerView extends LinearLayout implements View.OnClickListener {

    public VideoContainerView(Context context) {
        super(context);
    }

    public VideoContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener is read at click time, so it can be set before or after children are added;
     * while it is null, frame clicks are ignored.
     */
    public void setVideoViewClickListener(VideoViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        setListener(child);
    }

    /**
     * Only FrameVideoView children get the handler, and it goes on their VideoFrame rather than
     * the child itself, because the frame intercepts touches meant for its descendants.
     */
    private void setListener(View view) {
        if (view == null) return;
        if (view instanceof FrameVideoView) {
            ((FrameVideoView) view).getVideoFrame().setOnClickListener(this);
        }
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        setListener(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        setListener(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        setListener(child);
    }

    private VideoViewClickListener listener;

    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (v instanceof VideoFrame) {
                try {
                    // The cast assumes the frame sits exactly two levels below its FrameVideoView;
                    // any other layout throws, the exception is printed, and no callback fires.
                    listener.onVideoViewClick((FrameVideoView)((VideoFrame) v).getParent().getParent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public interface VideoViewClickListener {
        void onVideoViewClick(FrameVideoView view);
    }
}
