/*
 * Drives the in-call screen through a device-specific subclass. create picks the TV, tablet or
 * phone model, and the screen registers an OnChatListener. startChat starts a one-second tick on
 * the main looper that formats the elapsed time as mm:ss for updateVideoTime. A second runnable on
 * the same handler hides the controller five seconds after the last refresh. Hang-up, photo and
 * browse actions go to the listener and are ignored while none is set. stopTimer resets the base
 * so startChat can run again, and release drops every pending callback of the handler.
 */
package com.galmenix.android.sdk.module.video.viewModel.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.galmenix.android.sdk.module.video.widget.chat.ChatControllerView;
import com.galmenix.android.sdk.module.video.widget.chat.ChatTipView;
import com.galmenix.android.sdk.module.video.widget.chat.snapshot.HHCustomCameraView;

import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.module.medicRecord.RecordHelper;
import com.galmenix.android.sdk.uikit.utils.HHDeviceHelper;

import java.util.Locale;

/**
 * The in-call screen's model: the call's timer, the connect and poor-network tips and hang-up,
 * shown by the controller of the device (phone, tablet or TV; see {@link #create}).
 */
public abstract class ChatViewModel implements ChatControllerView.OnControllerInfoCallback {
    /** What the chat screen asks of the call. */
    public interface OnChatListener {
        String getOrderId();

        boolean isStartChat();

        long getChatTime();

        boolean getIsScanCall();

        void doFinishVideo();

        void onHangupClick();

        /** The user asks to take (or pick) a case photo. */
        void onTakePhoto();

        /** The user opens the case photos of the call. */
        void onBrowsePhotos();
    }

    /**
     * Delay in milliseconds before hideController runs; each refreshHideController restarts this
     * countdown.
     */
    private static final long HIDE_CONTROLLER = 5000;
    protected final Context mContext;
    protected OnChatListener mListener;
    protected boolean isExpertCall;
    /**
     * The tick and the hide runnable share this main-looper handler, so release's
     * removeCallbacksAndMessages(null) stops both at once.
     */
    private final Handler mTimeHandler = new Handler(Looper.getMainLooper());
    /**
     * Elapsed-realtime base of the timer; zero means not started, and startChat uses that as its
     * guard.
     */
    private long mStartTime;
    private final Runnable mTimeTick = new Runnable() {
        @Override
        public void run() {
            // Whole seconds since the base: 125 000 ms gives 125 s, shown as 02:05. Minutes are
            // not folded into hours, so 3 700 s shows 61:40.
            long seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000;
            updateVideoTime(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            // Reschedules itself every second until stopTimer or release removes it. The shown
            // value is recomputed from the base each time, so delays in running a tick don't add
            // up.
            mTimeHandler.postDelayed(this, 1000);
        }
    };
    /**
     * Kept in a field so the same instance can later be removed from the handler.
     */
    private final Runnable mHide = this::hideController;

    public ChatViewModel(Context context) {
        mContext = context;
    }

    /** The phone's model, or the tablet's or TV's controller with the order's QR. */
    public static ChatViewModel create(Context context) {
        // TV is checked first, so a TV with a large screen still gets the TV model.
        if (HHConfig.isTV()) return new TVChatVM(context);
        if (HHDeviceHelper.isTablet(context)) return new TabletChatVM(context);
        return new PhoneChatVM(context);
    }

    public void addListener(OnChatListener listener) {
        mListener = listener;
    }

    protected void clearListener() {
        mListener = null;
    }

    public void setExpertCall(boolean expertCall) {
        isExpertCall = expertCall;
    }

    /** The call is on: the timer runs from now and the controller shows the order. */
    public void startChat() {
        // Already running: another pass would reset the base and start a second tick chain, so it
        // returns.
        if (mStartTime != 0) return;
        showConnectTip(false);
        connect();
        // Backdates the base by the listener's getChatTime, taken in milliseconds because it is
        // subtracted from elapsedRealtime, so a resumed call continues its count; 30 000 shows
        // 00:30 at once. Without a listener the count starts at 00:00.
        mStartTime = SystemClock.elapsedRealtime() - (mListener != null ? mListener.getChatTime() : 0);
        // Drops any pending tick before running one now, so only one tick chain is ever posted.
        mTimeHandler.removeCallbacks(mTimeTick);
        // Runs the first tick on the calling thread to show the time at once; it updates views, so
        // startChat has to be called on the main thread.
        mTimeTick.run();
        refreshHideController();
    }

    public void stopTimer() {
        mTimeHandler.removeCallbacks(mTimeTick);
        // Zero lets a later startChat begin again.
        mStartTime = 0;
    }

    public void doHangupClick() {
        if (mListener != null) mListener.onHangupClick();
    }

    public void doTakePhoto() {
        if (mListener != null) mListener.onTakePhoto();
    }

    public void doBrowsePhotos() {
        if (mListener != null) mListener.onBrowsePhotos();
    }

    /** The call's case photos: the screen offers taking one and, once there are some, browsing them. */
    public void bindUploadInfo(RecordHelper.MRecords records) {
    }

    protected void refreshHideController() {
        // Removing before posting restarts the five-second countdown instead of stacking several
        // hides.
        mTimeHandler.removeCallbacks(mHide);
        mTimeHandler.postDelayed(mHide, HIDE_CONTROLLER);
    }

    /** True when the screen is not to close yet (the controller finishes it later). */
    public boolean finishNext() {
        return false;
    }

    public void release() {
        // A null token removes both the tick and the pending hide. mStartTime is not reset here,
        // so a later startChat returns without restarting the timer.
        mTimeHandler.removeCallbacksAndMessages(null);
    }

    public abstract ChatControllerView getControllerView();

    public abstract HHCustomCameraView getSnapShotControllerView();

    public abstract void updateConfigWithRemote();

    public abstract void connect();

    public abstract void updateVideoTime(String time);

    public abstract void showConnectTip(boolean show);

    public abstract void showNetPoorTip(boolean show);

    public abstract void startTransferUI(ChatTipView.CompleteCallback callback);

    protected abstract void hideController();

    public abstract void switchHangupClickable(boolean clickable);

    public abstract void cancelTransfer();

    /**
     * Set only by setIsMultiCall and never cleared afterwards.
     */
    protected boolean isMultiCall;

    public void setIsMultiCall() {
        isMultiCall = true;
    }

    /** The doctor hands the order on: the transfer tip shows until it completes. */
    public void doTransferNet() {
        startTransferUI(null);
    }

    /** The doctor's certificate, which the controller shows when asked. */
    @Override
    public String getCertificateUrl() {
        // Null when no provider was set; otherwise the supplier is asked on every call, so the
        // value is current.
        return mCertificate == null ? null : mCertificate.get();
    }

    private java.util.function.Supplier<String> mCertificate;

    public void setCertificateProvider(java.util.function.Supplier<String> certificate) {
        mCertificate = certificate;
    }
}
