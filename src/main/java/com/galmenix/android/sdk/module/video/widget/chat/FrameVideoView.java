/*
 * A FrameLayout that inflates a chat participant tile and exposes an inner container for that
 * participant's video preview. It also provides an audio-mode placeholder showing an avatar and
 * name. The constructors inflate the layout and cache the child views, then render a default
 * rounded avatar. Callers choose the mode with onVideo or onAudio. They can also show the camera
 * toggle control, set its icon and label for the camera's state, and start or stop a speaking
 * animation.
 */
package com.galmenix.android.sdk.module.video.widget.chat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.uikit.utils.HHImageRendUtil;

public class FrameVideoView extends FrameLayout {
    private Context mContext;
    private FrameLayout videoFrame;
    private LinearLayout tvVideoClosed;
    private LinearLayout layoutCameraControl;
    private ImageView ivCamera;
    private TextView tvCamera;
    /**
     * Only stored and returned here, never read by the view itself.
     */
    private String userId;
    private ImageView ivSpeaking;
    private ImageView ivPhoto;
    private TextView tvName;

    public FrameVideoView(Context context) {
        this(context, null);
    }

    public FrameVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must be assigned before initView, which inflates with mContext.
        this.mContext = context;
        initView();
        // Runs after initView because it needs ivPhoto to be found first.
        initData();
    }

    private void initData() {
        HHImageRendUtil.rendRadiusImage(getContext(), ivPhoto, R.drawable.hh_sdk_audio_avatar);
    }

    private void initView() {
        // Passing this as root attaches the inflated children to this view, so the findViewById
        // calls below search them.
        inflate(mContext, R.layout.frame_video_view_layout, this);
        videoFrame = (FrameLayout) findViewById(R.id.hh_video_preview);
        tvVideoClosed = (LinearLayout) findViewById(R.id.frame_audio);
        layoutCameraControl = (LinearLayout) findViewById(R.id.hh_open_camera_layout);
        ivCamera = (ImageView) findViewById(R.id.hh_camera_open_icon);
        tvCamera = (TextView) findViewById(R.id.hh_camera_open_tips);
        ivSpeaking = (ImageView) findViewById(R.id.hh_iv_speaking);
        ivPhoto = (ImageView) findViewById(R.id.chat_audio_photo);
        tvName = (TextView) findViewById(R.id.chat_audio_name);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public FrameLayout getVideoFrame() {
        return videoFrame;
    }

    public void onVideo() {
        tvVideoClosed.setVisibility(GONE);
    }

    public void onAudio(String photoUrl, String name) {
        tvVideoClosed.setVisibility(VISIBLE);
        // A null or empty URL leaves the current avatar, either the default from initData or an
        // earlier photo.
        if (!TextUtils.isEmpty(photoUrl)){
            HHImageRendUtil.rendRadiusImage(getContext(), ivPhoto ,photoUrl);
        }
        tvName.setText(name);
    }

    public void showCameraControlView(boolean visible) {
        layoutCameraControl.setVisibility(visible ? VISIBLE : GONE);
    }

    public void cameraControlClosed(boolean isClosed) {
        // When the camera is closed, the control offers to open it, and otherwise offers to close
        // it.
        if (isClosed) {
            ivCamera.setImageResource(R.drawable.hh_video_chat_icon_open_camera);
            tvCamera.setText(R.string.hh_video_chat_open_camera);
        } else {
            ivCamera.setImageResource(R.drawable.hh_video_chat_icon_close_camera);
            tvCamera.setText(R.string.hh_video_chat_close_camera);
        }
    }

    public void setCloseLayoutClickListener(View.OnClickListener listener) {
        // A null listener is ignored, so an earlier listener cannot be cleared through this
        // method.
        if (layoutCameraControl != null && listener != null) {
            layoutCameraControl.setOnClickListener(listener);
        }
    }

    public void setSpeaking(boolean speaking) {
        if (ivSpeaking != null) {
            try {
                // If the drawable is null or not an AnimationDrawable, the exception is caught and
                // printed, and the visibility stays unchanged.
                AnimationDrawable drawable = (AnimationDrawable) ivSpeaking.getDrawable();
                if (speaking) {
                    drawable.start();
                    ivSpeaking.setVisibility(VISIBLE);
                } else {
                    drawable.stop();
                    ivSpeaking.setVisibility(GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
