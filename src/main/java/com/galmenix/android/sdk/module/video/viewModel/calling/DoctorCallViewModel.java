/*
 * A WaitingViewModel with its own tip set in the constructor. For multi-party calls it has a
 * different tip and a replaceable cancel action.
 */
package com.galmenix.android.sdk.module.video.viewModel.calling;

import android.view.View;

import com.galmenix.android.sdk.module.video.widget.calling.WaitingRoomView;
import android.content.Context;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.model.HHCallInfo;

/**
 * Ringing the doctor the server chose: the waiting card with the doctor and the cancel button,
 * without a queue.
 */
public class DoctorCallViewModel extends WaitingViewModel {
    public DoctorCallViewModel(Context context, HHCallInfo info) {
        super(context, info);
        // Runs after super, so this is the tip the card starts with unless updateTips is called
        // later.
        updateTips(context.getString(R.string.hh_av_waiting_accept));
    }

    private View.OnClickListener mMultiCancel;

    /** In a multi-party call the guest is in and the doctor is still to join. */
    public void updateWhenMulti() {
        updateTips(mContext.getString(R.string.hh_multi_wait_doctor));
    }

    public void addMultiCancelClick(View.OnClickListener listener) {
        mMultiCancel = listener;
    }

    @Override
    public View getCallingContent() {
        View view = super.getCallingContent();
        // Applied only when addMultiCancelClick ran before the view was built; the cast requires
        // the parent's content to be a WaitingRoomView.
        if (mMultiCancel != null) ((WaitingRoomView) view).setCancleListener(mMultiCancel);
        return view;
    }
}
