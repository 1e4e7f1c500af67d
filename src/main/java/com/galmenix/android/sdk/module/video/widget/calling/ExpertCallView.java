/*
 * Incoming-call panel for an expert: init inflates the layout and, based on HHConfig.isTV(), shows
 * either the TV bottom bar or the regular one. Accept and refuse listeners are attached to the
 * buttons of both bars, so the caller need not know which bar is visible. The name and icon views
 * are handed out for the caller to fill, and startWait() and stopWait() start and stop the
 * embedded WaitView.
 */
package com.galmenix.android.sdk.module.video.widget.calling;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.uikit.widget.WaitView;

public class ExpertCallView extends FrameLayout {
    private ImageView mExpertIcon;
    private TextView mExpertName;
    private View mIncomingBottom;
    private View mIncomingBottomTV;
    private WaitView mWaitView;

    public ExpertCallView(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.hh_expert_calling_layout, this);
        mExpertIcon = (ImageView) findViewById(R.id.expert_icon);
        mExpertName = (TextView) findViewById(R.id.expert_name);
        mWaitView = (WaitView) findViewById(R.id.expert_wait);
        mIncomingBottom = findViewById(R.id.calling_bottom);
        mIncomingBottomTV = findViewById(R.id.calling_bottom_tv);
        // Exactly one of the two bottom bars is visible, chosen once at construction.
        if (HHConfig.isTV()) {
            mIncomingBottom.setVisibility(View.GONE);
            mIncomingBottomTV.setVisibility(View.VISIBLE);
        } else {
            mIncomingBottom.setVisibility(View.VISIBLE);
            mIncomingBottomTV.setVisibility(View.GONE);
        }
    }

    public void addAcceptClick(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            // One listener serves both the regular and the TV accept button; a null listener is
            // ignored, so earlier listeners stay in place.
            findViewById(R.id.expert_accept).setOnClickListener(onClickListener);
            findViewById(R.id.accept_tv).setOnClickListener(onClickListener);
        }
    }

    public void addRefuseClick(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            findViewById(R.id.expert_refuse).setOnClickListener(onClickListener);
            findViewById(R.id.refuse_tv).setOnClickListener(onClickListener);
        }
    }

    public TextView getExpertName() {
        return this.mExpertName;
    }

    public ImageView getExpertIcon() {
        return this.mExpertIcon;
    }

    public void startWait() {
        WaitView waitView = this.mWaitView;
        // The null checks let the start and stop calls be made at any time without failing if the
        // wait view is absent from the layout.
        if (waitView != null) {
            waitView.start();
        }
    }

    public void stopWait() {
        WaitView waitView = this.mWaitView;
        if (waitView != null) {
            waitView.stop();
        }
    }
}
