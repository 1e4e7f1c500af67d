/*
 * Base of the calling-state models: create picks the subclass, and VideoViewModel calls initBundle
 * right after create, then may set tips. stopUI runs when a member comes in, and release runs when
 * the screen goes away. Subclasses report clicks only through mListener, which release may clear
 * so that late clicks go nowhere.
 */
package com.galmenix.android.sdk.module.video.viewModel.calling;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.model.HHCallInfo;
import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;
import com.galmenix.android.sdk.module.video.VideoSource;
import com.galmenix.android.sdk.module.video.widget.calling.CallingView;

/**
 * What the call screen shows before the call is on (CallingView): ringing the doctor or waiting in
 * the queue, the doctor's incoming call, or the health manager's countdown. The user's clicks go to
 * the call's view model (OnCallListener).
 */
public abstract class CallViewModel implements CallingView.CallingWidget {
    protected final Context mContext;
    protected OnCallListener mListener;

    public interface OnCallListener {
        void onAcceptClick();

        void onRefuseClick();

        void onCancelClick(String reason);

        void onChangeDoctorClick();
    }

    public CallViewModel(Context context) {
        mContext = context;
    }

    /** The one for a call of this source; waitRoom: the call waits in the doctors' queue. */
    public static CallViewModel create(Context context, int source, HHDoctorInfo doctor, boolean waitRoom) {
        // The card info is filled only when a doctor is known; otherwise its fields keep their
        // defaults.
        HHCallInfo info = new HHCallInfo();
        if (doctor != null) {
            info.doctorName = doctor.name;
            info.photoUrl = doctor.photourl;
            info.rateAndWorkYear = doctor.workyear;
        }
        switch (source) {
            case VideoSource.INCOMING:
                return new ExpertCallViewModel(context, info);
            case VideoSource.HEALTH:
                return new HealthCallViewModel(context, info);
            case VideoSource.WAIT:
                return new WaitExpertViewModel(context);
            default:
                // CALL and any unlisted source come here: with waitRoom they get the queue card,
                // otherwise the plain ringing card. WAIT ignores the doctor info.
                return waitRoom ? new WaitingViewModel(context, info) : new DoctorCallViewModel(context, info);
        }
    }

    public void addListener(OnCallListener listener) {
        mListener = listener;
    }

    protected void clearListener() {
        mListener = null;
    }

    protected int defaultLoading() {
        return R.drawable.hh_chat_default_icon;
    }

    /** The user gives up waiting. */
    protected void canclePop() {
        // A fixed reason string is passed, though VideoViewModel's listener ignores it and hangs
        // up.
        if (mListener != null) mListener.onCancelClick("用户取消等待");
    }

    protected void showChangeDoctorPop() {
        if (mListener != null) mListener.onChangeDoctorClick();
    }

    public abstract void initBundle(Bundle bundle);

    public abstract void updateTips(String tips);

    public abstract void stopUI();

    public abstract void release();

    public abstract ImageView getDoctorAdView();
}
