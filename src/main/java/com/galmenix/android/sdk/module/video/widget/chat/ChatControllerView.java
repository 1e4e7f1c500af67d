/*
 * Shared base for the device controllers. A subclass inflates its layout and calls initUI, and
 * from then on the time, tip and hang-up methods write to the views it found. Visibility is
 * tracked in mMode, which starts VISIBLE, and each change is handed to the subclass's
 * switchControllerView. hideControllerView forces it hidden and a touch toggles it. The
 * certificate image is loaded by Glide from mCertificateUrl and hidden again when tapped.
 */
package com.galmenix.android.sdk.module.video.widget.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmenix.android.sdk.R;

/**
 * Base of the tablet's and TV's in-call controller: the call's time, its tips, the hang-up button
 * and the doctor's certificate, which the controller asks its provider for.
 */
public abstract class ChatControllerView extends FrameLayout {
    public interface OnControllerInfoCallback {
        String getCertificateUrl();
    }

    /**
     * Given at construction; the base class only stores it.
     */
    protected OnControllerInfoCallback mInfoProvider;
    protected String mCertificateUrl;
    private TextView mTime;
    private View mHangup;
    private ChatTipView mTip;
    private ImageView mCertificate;
    private int mMode = VISIBLE;

    public ChatControllerView(Context context, OnControllerInfoCallback provider) {
        super(context);
        mInfoProvider = provider;
    }

    /** Looks up the views both controller layouts hold; called once the layout is inflated. */
    protected void initUI() {
        // The methods below use these views without null checks, so initUI must run before any of
        // them.
        mTime = findViewById(R.id.time_label);
        mHangup = findViewById(R.id.hand_up);
        mTip = findViewById(R.id.hh_controller_tip);
        mCertificate = findViewById(R.id.hh_controller_certificate);
        // Tapping the shown certificate hides it again.
        mCertificate.setOnClickListener(view -> mCertificate.setVisibility(GONE));
    }

    protected void showCertificate() {
        // Without a URL nothing is loaded and the image keeps its current visibility.
        if (TextUtils.isEmpty(mCertificateUrl)) return;
        mCertificate.setVisibility(VISIBLE);
        Glide.with(getContext()).load(mCertificateUrl).into(mCertificate);
    }

    public void setHangupClickListener(View.OnClickListener listener) {
        mHangup.setOnClickListener(listener);
    }

    public void updateVideoTime(String time) {
        mTime.setText(time);
    }

    public void connectTip(boolean show) {
        mTip.connectTip(show);
    }

    public void showNetErrorTip(boolean show) {
        mTip.netPoorTip(show);
    }

    public void startTransferUI(ChatTipView.CompleteCallback callback) {
        mTip.startTransfer(callback);
    }

    public void cancelTransfer() {
        mTip.cancelTransfer();
    }

    public void hideControllerView() {
        // Forces GONE rather than toggling, so a repeated timeout keeps the controller hidden.
        mMode = GONE;
        switchControllerView(mMode);
    }

    /** A touch shows the hidden controller again, or hides the shown one. */
    public void switchControllerView() {
        // One touch turns VISIBLE into GONE, and the next turns it back to VISIBLE.
        mMode = mMode == VISIBLE ? GONE : VISIBLE;
        switchControllerView(mMode);
    }

    public void switchHangupButton(boolean clickable) {
        // Both flags are set so the button neither takes clicks nor looks enabled.
        mHangup.setClickable(clickable);
        mHangup.setEnabled(clickable);
    }

    public void releaseUI() {
        // Clears the hang-up and touch listeners so no further input reaches the call.
        mHangup.setOnClickListener(null);
        setOnTouchListener(null);
    }

    /** What the device's controller does with the mode (VISIBLE or GONE). */
    abstract void switchControllerView(int mode);
}
