package com.galmenix.android.sdk.module.video.viewModel.calling;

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
        updateTips(context.getString(R.string.hh_av_waiting_accept));
    }
}
