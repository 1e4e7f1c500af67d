/*
 * Phone model that forwards timer text and tips to the ChatVideoView bound through bindView, which
 * ChatVideoView.bind calls itself. Every forward is skipped while no view is bound or after
 * release. It has no controller or snapshot view, so the hooks for hiding the controller, toggling
 * hang-up, remote config and connect do nothing.
 */
package com.galmenix.android.sdk.module.video.viewModel.chat;

import android.content.Context;

import com.galmenix.android.sdk.module.medicRecord.RecordHelper;
import com.galmenix.android.sdk.module.video.widget.chat.ChatControllerView;
import com.galmenix.android.sdk.module.video.widget.chat.ChatTipView;
import com.galmenix.android.sdk.module.video.widget.chat.ChatVideoView;
import com.galmenix.android.sdk.module.video.widget.chat.snapshot.HHCustomCameraView;

/**
 * The phone's in-call model: the timer and the tips go to the call screen's ChatVideoView; the
 * phone has no QR controller.
 */
public class PhoneChatVM extends ChatViewModel {
    private ChatVideoView mChatView;

    public PhoneChatVM(Context context) {
        super(context);
    }

    public void bindView(ChatVideoView view) {
        mChatView = view;
    }

    @Override
    public ChatControllerView getControllerView() {
        // Null tells ChatVideoView.bind not to add any controller.
        return null;
    }

    @Override
    public HHCustomCameraView getSnapShotControllerView() {
        return null;
    }

    @Override
    public void updateConfigWithRemote() {
    }

    @Override
    public void connect() {
    }

    @Override
    public void updateVideoTime(String time) {
        if (mChatView != null) mChatView.updateVideoTime(time);
    }

    @Override
    public void showConnectTip(boolean show) {
        if (mChatView != null) mChatView.getTipView().connectTip(show);
    }

    @Override
    public void showNetPoorTip(boolean show) {
        if (mChatView != null) mChatView.getTipView().netPoorTip(show);
    }

    @Override
    public void startTransferUI(ChatTipView.CompleteCallback callback) {
        if (mChatView != null) mChatView.getTipView().startTransfer(callback);
    }

    @Override
    protected void hideController() {
    }

    @Override
    public void switchHangupClickable(boolean clickable) {
    }

    @Override
    public void bindUploadInfo(RecordHelper.MRecords records) {
        // Only the photo count reaches the view, which shows the actions row and, when the count
        // is above zero, the browse entry.
        if (mChatView != null) mChatView.showPhotos(records.getPhotos().size());
    }

    @Override
    public void cancelTransfer() {
        if (mChatView != null) mChatView.getTipView().cancelTransfer();
    }

    @Override
    public void release() {
        super.release();
        // The view reference is dropped after the handler is cleared, so later calls do nothing.
        mChatView = null;
    }
}
