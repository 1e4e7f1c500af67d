/*
 * Drives the chat screen on a tablet layout in the same way as the TV model: a
 * TabletControllerView is built once and receives each state change, and calls made before it
 * exists are ignored. Connect makes one request for the order's QR code and shows its URL on
 * success, with no retry. Touch toggling is wired only when sound is enabled in config, and
 * finishing is left to the parent.
 */
package com.galmenix.android.sdk.module.video.viewModel.chat;

import android.content.Context;
import android.text.TextUtils;

import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.module.uploader.QrUploadDC;
import com.galmenix.android.sdk.module.video.widget.chat.ChatControllerView;
import com.galmenix.android.sdk.module.video.widget.chat.ChatTipView;
import com.galmenix.android.sdk.module.video.widget.chat.TabletControllerView;
import com.galmenix.android.sdk.module.video.widget.chat.snapshot.HHCustomCameraView;

public class TabletChatVM extends ChatViewModel {
    private TabletControllerView mTabletControllerView;

    public TabletChatVM(Context context) {
        super(context);
        mQrDC = new QrUploadDC(context);
    }

    /**
     * Created lazily and cached. The touch listener is attached only if HHConfig.isSound() is true
     * at first creation, so a later change to that setting does not affect this view.
     */
    @Override
    public ChatControllerView getControllerView() {
        if(mTabletControllerView != null) return mTabletControllerView;
        mTabletControllerView = new TabletControllerView(mContext, this);
        mTabletControllerView.setHangupClickListener(view -> doHangupClick());
        if(HHConfig.isSound()) {
            mTabletControllerView.setOnTouchListener((view, motionEvent) -> onTouchScreen());
        }
        if(isExpertCall){
            mTabletControllerView.hideExpertCallWidgets();
        }
        return mTabletControllerView;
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
        refreshQrCode();
    }

    @Override
    public void updateVideoTime(String time) {
        if(mTabletControllerView != null) mTabletControllerView.updateVideoTime(time);
    }

    @Override
    public void showConnectTip(boolean show) {
        if(mTabletControllerView != null) mTabletControllerView.connectTip(show);
    }

    @Override
    public void showNetPoorTip(boolean show) {
        if(mTabletControllerView != null) mTabletControllerView.showNetErrorTip(show);
    }

    @Override
    public void startTransferUI(ChatTipView.CompleteCallback callback) {
        if(mTabletControllerView != null) mTabletControllerView.startTransferUI(callback);
    }

    @Override
    protected void hideController() {
        if (mTabletControllerView != null) mTabletControllerView.hideControllerView();

    }

    QrUploadDC mQrDC;
    /**
     * Makes a single attempt: a failure, missing data or an empty codeUrl all leave the QR code
     * hidden. Needs mListener set, as the order id is read from it without a check.
     */
    private void refreshQrCode() {
        mQrDC.get(mListener.getOrderId(), (success, msg) -> {
            if(success) {
                if(mQrDC.mData != null && !TextUtils.isEmpty(mQrDC.mData.codeUrl)) {
                    if (mTabletControllerView != null) mTabletControllerView.showQrCode(mQrDC.mData.codeUrl);
                }
            }
        });
    }

    /**
     * Toggles the controller and restarts its auto-hide timer; returning false leaves the touch
     * unconsumed.
     */
    private boolean onTouchScreen() {
        if(mTabletControllerView == null) return false;
        mTabletControllerView.bringToFront();
        mTabletControllerView.switchControllerView();
        refreshHideController();
        return false;
    }
    @Override
    public void switchHangupClickable(boolean clickable) {
        if(mTabletControllerView != null) mTabletControllerView.switchHangupButton(clickable);
    }


    @Override
    public void cancelTransfer() {
        if(mTabletControllerView != null)
            mTabletControllerView.cancelTransfer();
    }

    @Override
    public void release() {
        // The parent release runs first. The swallowed exception also covers a view that was never
        // created.
        super.release();
        try {
            clearListener();
            mTabletControllerView.releaseUI();
        } catch (Exception ex){

        }
    }
}
