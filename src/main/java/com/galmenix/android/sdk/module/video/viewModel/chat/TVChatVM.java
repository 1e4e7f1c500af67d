/*
 * Drives the chat screen on a TV layout: a TvControllerView is built once and receives each chat
 * state change, and calls made before it exists are ignored. On connect it requests a QR code for
 * the current order and shows its URL, retrying failures through a main-thread handler. When the
 * call finishes it may show a QR dialog instead of ending at once. Release cancels pending retries
 * before tearing down the view.
 */
package com.galmenix.android.sdk.module.video.viewModel.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.module.uploader.QrUploadDC;
import com.galmenix.android.sdk.module.video.widget.chat.ChatControllerView;
import com.galmenix.android.sdk.module.video.widget.chat.ChatTipView;
import com.galmenix.android.sdk.module.video.widget.chat.TVFinishDialog;
import com.galmenix.android.sdk.module.video.widget.chat.TvControllerView;
import com.galmenix.android.sdk.module.video.widget.chat.snapshot.HHCustomCameraView;
import com.orhanobut.logger.Logger;

public class TVChatVM extends ChatViewModel {
    private TvControllerView mTvControllerView;

    public TVChatVM(Context context) {
        super(context);
        mQrDC = new QrUploadDC(context);
    }

    /**
     * Creates the view on the first call and returns the same instance afterwards, so the hangup,
     * touch and expert-call setup runs only once.
     */
    @Override
    public ChatControllerView getControllerView() {
        if (mTvControllerView != null) return mTvControllerView;
        mTvControllerView = new TvControllerView(mContext, this);
        mTvControllerView.setHangupClickListener(view -> doHangupClick());
        mTvControllerView.setOnTouchListener((view, motionEvent) -> onTouchScreen());
        if(isExpertCall){
            mTvControllerView.hideExpertCallWidgets();
        }
        return mTvControllerView;
    }


    /**
     * A touch toggles the controller and restarts its auto-hide timer. Returning false leaves the
     * event unconsumed, so the view still receives it.
     */
    private boolean onTouchScreen() {
        if (mTvControllerView == null) return false;
        mTvControllerView.bringToFront();
        mTvControllerView.switchControllerView();
        refreshHideController();
        return false;
    }

    @Override
    public void connect() {
        refreshQrCode();
    }

    @Override
    public void updateVideoTime(String time) {
        if (mTvControllerView != null) mTvControllerView.updateVideoTime(time);
    }

    @Override
    public void showConnectTip(boolean show) {
        if (mTvControllerView != null) mTvControllerView.connectTip(show);
    }

    @Override
    public void showNetPoorTip(boolean show) {
        if (mTvControllerView != null) mTvControllerView.showNetErrorTip(show);
    }

    @Override
    public void startTransferUI(ChatTipView.CompleteCallback callback) {
        if (mTvControllerView != null) mTvControllerView.startTransferUI(callback);
    }

    @Override
    protected void hideController() {
        if (mTvControllerView != null) mTvControllerView.hideControllerView();
    }

    @Override
    public HHCustomCameraView getSnapShotControllerView() {
        return null;
    }

    @Override
    public void updateConfigWithRemote() {

    }


    /**
     * Main-looper handler that schedules QR retries; release clears it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Counts QR retries made so far.
     */
    int retryCount = 0;

    QrUploadDC mQrDC;
    /**
     * Needs mListener set, since the order id is read from it without a check. A successful reply
     * with no data or an empty codeUrl shows nothing and is not retried; only a failure goes on to
     * retryQrCode.
     */
    private void refreshQrCode() {
        mQrDC.get(mListener.getOrderId(), (success, msg) -> {
            if (success) {
                if (mQrDC.mData != null && !TextUtils.isEmpty(mQrDC.mData.codeUrl)) {
                    if (mTvControllerView != null)
                        mTvControllerView.showQrCode(mQrDC.mData.codeUrl);
                }
                return;
            }
            retryQrCode();
        });
    }

    /**
     * Gives up once retryCount passes 3. Failures at counts 0, 1, 2 and 3 each schedule a new
     * request 5000 ms later, so one connect makes at most five requests in all.
     */
    private void retryQrCode() {
        if (retryCount > 3) return;
        retryCount++;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshQrCode();
            }
        }, 5000);
    }

    @Override
    public void switchHangupClickable(boolean clickable) {
        if (mTvControllerView != null) mTvControllerView.switchHangupButton(clickable);
    }


    @Override
    public void cancelTransfer() {
        if (mTvControllerView != null) mTvControllerView.cancelTransfer();
    }


    @Override
    public void release() {
        // Removed first so a queued refresh cannot run against a released model.
        mHandler.removeCallbacksAndMessages(null);
        super.release();
        // Exceptions here are swallowed, including the one thrown when the view was never created.
        try {
            clearListener();
            mTvControllerView.releaseUI();
        } catch (Exception ex) {

        }
    }
    /**
     * 1 * 60 * 1000 = 60000; the chat time must reach this value before the QR dialog is offered.
     */
    private long SHOUQRTIME = 1 * 60 * 1000;
    @Override
    public boolean finishNext() {
        if(HHConfig.isShowTVQr() && callNeedShowDialog() && mListener != null && mListener.isStartChat()
                && mListener.getChatTime() >= SHOUQRTIME){
            showTVQRDialog();
            return true;
        }
        return super.finishNext();
    }

    /**
     * True when there is no listener, or when the call did not come from a scan.
     */
    private boolean callNeedShowDialog(){
        if(mListener != null){
            Logger.i("TVChatVM isScanCall - " + mListener.getIsScanCall());
            return !mListener.getIsScanCall();
        }
        else{
            return true;
        }
    }

    /**
     * The call ends only when the dialog's callback fires, which calls doFinishVideo.
     */
    private void showTVQRDialog(){
        TVFinishDialog.alert(mContext, () -> {
            if(mListener != null){
                mListener.doFinishVideo();
            }
        });
    }
}
