// Stand-in for Tencent RTC's video view (com.tencent.rtmp.ui, served only as an AAR): a plain FrameLayout
// that keeps the id of the user whose stream the in-process RTC stand-in (com.tencent.trtc) renders into it.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Nothing is drawn here, unlike the library's view, which shows the stream.
 */
public class TXCloudVideoView extends FrameLayout {
    private String userId;

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
