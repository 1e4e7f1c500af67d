/*
 * Process-wide static holder for one listener that supplies a root view, so code without a
 * reference to the view owner can reach it.
 */
package com.galmenix.android.sdk.module.video.viewModel;

import android.view.View;

public class VideoViewBridge {

    /**
     * Single slot: addListener replaces any earlier listener, and after clear or before
     * registration getVideoRootView returns null.
     */
    private static OnVideoViewBridgeListener mListener;

    public static View getVideoRootView(){
        if(mListener != null)
            return mListener.getRootView();
        return null;
    }

    public static void clear(){
        mListener = null;
    }

    public static void addListener(OnVideoViewBridgeListener listener){
        mListener = listener;
    }

    public interface OnVideoViewBridgeListener{
        View getRootView();
    }

}
