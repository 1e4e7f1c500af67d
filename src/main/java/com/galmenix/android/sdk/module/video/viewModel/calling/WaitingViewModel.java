/*
 * Builds and drives the waiting-room screen shown while a call waits in a queue. Tips and queue
 * figures may arrive before getCallingContent creates the view. If so, they are held in fields,
 * and initData applies them once the view exists. Later updates go straight to the view through
 * post, so they run on its UI thread. Creating the view also loads the doctor's name and photo,
 * and it schedules the change-doctor button to appear after a delay read from RemoteData.
 */
package com.galmenix.android.sdk.module.video.viewModel.calling;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galmenix.android.sdk.model.HHCallInfo;
import com.galmenix.android.sdk.module.video.widget.calling.WaitingRoomView;
import com.galmenix.android.sdk.uikit.utils.HHDeviceHelper;
import com.galmenix.android.sdk.uikit.utils.HHUIUtils;
import com.galmenix.android.sdk.module.remoteConfig.RemoteData;
import com.orhanobut.logger.Logger;

public class WaitingViewModel extends CallViewModel {

    private HHCallInfo mDoctorInfo;
    private WaitingRoomView mWaitingRoomView;
    /**
     * Pending tip held while no view exists. Unlike size and min, it is not cleared after use, so
     * a rebuilt view shows it again.
     */
    private String tips = null;
    /**
     * Pending queue figures. Zero in both means nothing is waiting to be applied.
     */
    private int size, min;
    /**
     * Posted by getCallingContent to run after RemoteData.getChangeDoctorTime() milliseconds on
     * the view's thread.
     */
    private Runnable showChangeDoctor = new Runnable() {
        @Override
        public void run() {
            if (null != mWaitingRoomView)
                mWaitingRoomView.showChangeDoctorBtn();
        }
    };

    public WaitingViewModel(Context context, HHCallInfo info) {
        super(context);
        mDoctorInfo = info;
    }

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void updateTips(String tips) {
        if (null != mWaitingRoomView) {
            setTips(tips);
        } else {
            this.tips = tips;
        }
    }

    /**
     * Posting moves setTip onto the view's UI thread, so callers on other threads can use it.
     */
    private void setTips(final String tips) {
        if (null == mWaitingRoomView) return;
        mWaitingRoomView.post(new Runnable() {
            @Override
            public void run() {
                mWaitingRoomView.setTip(tips);
            }
        });
    }

    @Override
    public void stopUI() {

    }

    @Override
    public void release() {
        clearListener();
    }

    @Override
    public ImageView getDoctorAdView() {
        return null != mWaitingRoomView ? mWaitingRoomView.getDoctorIcon() : null;
    }

    @Override
    public View getCallingContent() {
        Logger.e("get Waiting call view");
        // Each call builds a new view and replaces the previous one, so later updates reach only
        // the newest view.
        mWaitingRoomView = new WaitingRoomView(mContext);
        mWaitingRoomView.setCancleListener(view -> doCancelWaiteClick());
        mWaitingRoomView.setChangeDoctorListener(view -> doChangeDoctorClick());
        mWaitingRoomView.postDelayed(showChangeDoctor, RemoteData.getChangeDoctorTime());
        initData();

        return mWaitingRoomView;
    }

    /**
     * Example: setQueueSize(3, 0) before the view exists stores 3 and 0. Then initData sees size >
     * 0, posts setNum(3, 0) and resets both fields to 0.
     */
    public void setQueueSize(int size, int min) {
        if (null != mWaitingRoomView) {
            setQueueInfo(size, min);
        } else {
            // keep the values until the view is created
            this.size = size;
            this.min = min;
        }
    }

    private void setQueueInfo(final int size, final int min) {
        if (null == mWaitingRoomView) return;
        mWaitingRoomView.post(new Runnable() {
            @Override
            public void run() {
                mWaitingRoomView.setNum(size, min);
            }
        });
    }

    private void initData() {
        if (null != mDoctorInfo) {
            mWaitingRoomView.setDoctorName(mDoctorInfo.doctorName);
            ImageView icon = mWaitingRoomView.getDoctorIcon();
            if (null != icon) {
                // Only tablets in landscape get CENTER_INSIDE. Other devices keep the icon's own
                // scale type.
                if(HHDeviceHelper.isTablet(mContext) &&
                        mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
                Glide.with(mContext).load(mDoctorInfo.photoUrl)
                        .apply(new RequestOptions().placeholder(defaultLoading()))
                        .into(icon);
            }
        }
        if (size > 0 || min > 0) {
            setQueueInfo(size, min);
            // The reset stops stale figures from being applied again if the view is rebuilt.
            size = min = 0;
        }
        if (null != tips) setTips(tips);
    }

    private void doCancelWaiteClick() {
        // Returns early when HHUIUtils.isFastClick() is true, so canclePop is not reached on that
        // tap.
        if (HHUIUtils.isFastClick()) return;
        canclePop();
    }

    private void doChangeDoctorClick() {
        if (HHUIUtils.isFastClick()) return;
        showChangeDoctorPop();
    }

}
