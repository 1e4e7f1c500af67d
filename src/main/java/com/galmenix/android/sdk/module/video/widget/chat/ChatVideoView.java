/*
 * Call screen that inflates its layout and keeps the remote-video container, the time label and
 * the tip line. bind wires the screen's photo, photos and hang-up buttons to a ChatViewModel. On a
 * phone, bind also makes this view the model's target for time and tips; otherwise the model's
 * controller view is added on top.
 */
package com.galmenix.android.sdk.module.video.widget.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.video.viewModel.chat.ChatViewModel;
import com.galmenix.android.sdk.module.video.viewModel.chat.PhoneChatVM;

/**
 * The in-call screen: the doctor's video, the call's time and its tips, and the device's controller.
 */
public class ChatVideoView extends FrameLayout {
    private final FrameLayout mRemoteParent;
    private final TextView mTime;
    private final ChatTipView mTip;

    public ChatVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.hh_chat_video_layout, this, true);
        mRemoteParent = findViewById(R.id.hh_remote_render);
        mTime = findViewById(R.id.hh_chat_time);
        mTip = findViewById(R.id.hh_chat_tip);
    }

    public void bind(ChatViewModel vm) {
        // Only the phone model draws into this view; the other models write to their own
        // controller.
        if (vm instanceof PhoneChatVM) ((PhoneChatVM) vm).bindView(this);
        // These lambdas hold vm, so the model stays reachable as long as these views live.
        findViewById(R.id.hh_chat_photo).setOnClickListener(v -> vm.doTakePhoto());
        findViewById(R.id.hh_chat_photos).setOnClickListener(v -> vm.doBrowsePhotos());
        findViewById(R.id.hh_chat_hang_up).setOnClickListener(v -> vm.doHangupClick());
        ChatControllerView controller = vm.getControllerView();
        // The parent check keeps a second bind from adding the same controller again, which
        // addView would reject with an exception.
        if (controller != null && controller.getParent() == null) addView(controller);
    }

    public FrameLayout getRemoteParent() {
        return mRemoteParent;
    }

    public ChatTipView getTipView() {
        return mTip;
    }

    public void updateVideoTime(String time) {
        mTime.setText(time);
    }

    public void showRender(boolean show) {
        // INVISIBLE rather than GONE keeps the container's space, so the layout does not shift.
        mRemoteParent.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void showRealNameTips(boolean show) {
        findViewById(R.id.hh_chat_real_name).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The call's actions where the screen has no controls of its own (the multi-party call): a photo,
     * the photos with their count once there are some, hang up.
     */
    public void showPhotos(int count) {
        findViewById(R.id.hh_chat_actions).setVisibility(View.VISIBLE);
        TextView photos = findViewById(R.id.hh_chat_photos);
        // The browse entry appears only once a photo exists, while the actions row is shown for
        // any count, zero included.
        photos.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // The count is the format argument of the string resource.
        photos.setText(getContext().getString(R.string.hh_chat_photos, count));
    }
}
