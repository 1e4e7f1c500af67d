/*
 * Keeps only the order id from the start bundle and hands it to a WaitExpertView built on demand.
 * Tips and stopUI do nothing here, so VideoViewModel's updateTips calls have no effect.
 */
package com.galmenix.android.sdk.module.video.viewModel.calling;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galmenix.android.sdk.module.video.VideoBundle;
import com.galmenix.android.sdk.module.video.widget.wait.WaitExpertView;

/**
 * Waiting for the expert of an order (VideoSource.WAIT): the order's booked time from the server
 * and the cancel button.
 */
public class WaitExpertViewModel extends CallViewModel {
    private String mOrderId;

    public WaitExpertViewModel(Context context) {
        super(context);
    }

    @Override
    public void initBundle(Bundle bundle) {
        // Must run before getCallingContent, which passes this id to the view; VideoViewModel
        // calls it right after create.
        mOrderId = bundle.getString(VideoBundle.ORDER_ID);
    }

    @Override
    public View getCallingContent() {
        // A new view is built on each call.
        WaitExpertView view = new WaitExpertView(mContext, null);
        view.setCancelClickListener(v -> canclePop());
        view.initData(mOrderId);
        return view;
    }

    @Override
    public void updateTips(String tips) {
    }

    @Override
    public void stopUI() {
    }

    @Override
    public void release() {
        // After release, a cancel tap reaches no listener, because canclePop checks for null.
        clearListener();
    }

    @Override
    public ImageView getDoctorAdView() {
        return null;
    }
}
