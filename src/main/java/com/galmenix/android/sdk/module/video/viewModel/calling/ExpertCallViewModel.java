/*
 * Builds the call screen for an expert call. getCallingContent creates an ExpertCallView, wires
 * its accept and refuse buttons to the listener inherited from CallViewModel, fills in the name
 * and photo from the HHCallInfo given at construction, and starts the view's wait state. release
 * and stopUI both stop that wait state, and release also clears the listener; bundles, tips and
 * the ad view are ignored.
 */
package com.galmenix.android.sdk.module.video.viewModel.calling;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.model.HHCallInfo;
import com.galmenix.android.sdk.module.video.widget.calling.ExpertCallView;
import com.galmenix.android.sdk.uikit.utils.HHDeviceHelper;
import com.galmenix.android.sdk.uikit.utils.HHUIUtils;
import com.orhanobut.logger.Logger;

public class ExpertCallViewModel extends CallViewModel {

    private HHCallInfo mExpertInfo;
    private ExpertCallView mExpertView;

    /**
     * info may be null, in which case the name and photo are left as the view's defaults.
     */
    ExpertCallViewModel(Context context,HHCallInfo info) {
        super(context);
        mExpertInfo = info;
    }

    /**
     * mExpertView is still null if getCallingContent was never called, hence the check before
     * stopping the wait.
     */
    @Override
    public void release() {
        clearListener();
        if (mExpertView != null)
            mExpertView.stopWait();
    }

    @Override
    public View getCallingContent() {
        // Each call builds a fresh view and replaces mExpertView, so later stopWait calls reach
        // only the newest view.
        mExpertView = new ExpertCallView(mContext);
        doBindUI();
        return mExpertView;
    }

    private void doBindUI(){
        // Any exception during binding is logged and skips the rest, including startWait.
        try {
            mExpertView.addAcceptClick(view -> {
                // Repeated fast taps are dropped, so one tap yields one accept callback.
                if(HHUIUtils.isFastClick()) return;
                if(mListener != null){
                    mListener.onAcceptClick();
                }
            });
            mExpertView.addRefuseClick(view -> {
                if(HHUIUtils.isFastClick()) return;
                if(mListener != null)
                    mListener.onRefuseClick();
            });
            if(mExpertInfo != null){
                TextView expertName = mExpertView.getExpertName();
                if(expertName != null){
                    // An empty or null doctorName keeps whatever text the layout already shows.
                    if(!TextUtils.isEmpty(mExpertInfo.doctorName))
                        expertName.setText(mExpertInfo.doctorName);
                }
                ImageView expertIcon = mExpertView.getExpertIcon();
                if(expertIcon != null){
                    // tablets in landscape show the whole icon
                    if(HHDeviceHelper.isTablet(mContext)
                            && (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)){
                        expertIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    }

                    // The placeholder drawable is shown while photoUrl loads.
                    Glide.with(mContext).load(mExpertInfo.photoUrl).apply(new RequestOptions().placeholder(R.drawable.hh_chat_default_icon)).into(expertIcon);
                }
            }

            // The wait state started here runs until release or stopUI stops it.
            mExpertView.startWait();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    @Override
    public ImageView getDoctorAdView() {
        return null;
    }

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void updateTips(String tips) {

    }

    @Override
    public void stopUI() {
        if (mExpertView != null)
            mExpertView.stopWait();
    }


}
