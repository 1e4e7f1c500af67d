/*
 * Drives the waiting view for a health-management call. getCallingContent creates a
 * HealthManagerView whose hangup button reports a cancel through the inherited listener. Tips that
 * arrive before the view exists are held and applied once it is created. initBundle reads a begin
 * time and starts a countdown that pushes that time to the view about once per second until it has
 * passed; release clears the listener and cancels that countdown.
 */
package com.galmenix.android.sdk.module.video.viewModel.calling;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.galmenix.android.sdk.model.HHCallInfo;
import com.galmenix.android.sdk.module.video.comment.DataFormatUtil;
import com.galmenix.android.sdk.module.video.widget.health.HealthManagerView;
import com.galmenix.android.sdk.uikit.utils.HHUIUtils;
import com.orhanobut.logger.Logger;

public class HealthCallViewModel extends CallViewModel {
    private HHCallInfo mDoctorInfo;
    private HealthManagerView mHealthInCallView;
    /**
     * Holds tips that arrive while mHealthInCallView is still null.
     */
    private String tips = null;
    private String beginTime;
    /**
     * Target time in epoch milliseconds as parsed by DataFormatUtil; 0 stops further rescheduling.
     */
    private long countDownTime = 0;
    /**
     * Bound to the looper of the thread that constructs this object, where every countdown tick
     * runs.
     */
    private Handler mHandler = new Handler();      //倒计时

    public HealthCallViewModel(Context context, HHCallInfo info){
        super(context);
        mDoctorInfo = info;
        beginTime = null;
    }


    @Override
    public void initBundle(Bundle bundle) {
        // The bundle must not be null, or this throws before the countdown starts.
        beginTime = bundle.getString("hh_video_health_begin_time");
        beginCountDownTime(beginTime);
        Logger.i("Health countDown getBeginTime - " + beginTime);
    }

    @Override
    public void updateTips(String tips) {
        if (mHealthInCallView != null)
            setTips(tips);
        else
            this.tips = tips;
    }

    private void setTips(final String tips) {
        if (mHealthInCallView == null) return;
        // Posting runs the update on the view's UI thread, whatever thread updateTips was called
        // from.
        mHealthInCallView.post(new Runnable() {
            @Override
            public void run() {
                mHealthInCallView.setTip(tips);
            }
        });
    }

    @Override
    public void release() {
        clearListener();
        stopCountDown();
    }

    private void stopCountDown() {
        // Zeroing the target keeps a tick that is already running from posting another.
        countDownTime = 0;
        mHandler.removeCallbacks(countDown);   //关闭定时器处理
    }

    @Override
    public View getCallingContent() {
        Logger.e("get health Waiting call view");
        mHealthInCallView = new HealthManagerView(mContext);
        mHealthInCallView.setHangupListener(view -> {
            doCancelWaiteClick();
        });
        initData();
        return mHealthInCallView;
    }

    private void initData() {
        // Applies tips buffered by updateTips before the view existed.
        String content = tips;
        if (content != null) {
            setTips(content);
        }
    }

    public void beginCountDownTime(String time) {
        countDownTime = DataFormatUtil.simpleParseTime(time);
        Logger.i("Health CountDown begin time - " + time);
        mHandler.post(countDown);
    }

    Runnable countDown = new Runnable() {
        @Override
        public void run() {
            Logger.i("Health CountDown runnable - " + countDownTime);
            if (mHealthInCallView != null)
                mHealthInCallView.setCountDown(countDownTime);
            // Reschedules only while the target is non-zero and still in the future, so a target 3
            // s ahead gives about three more ticks, one second apart, before it stops.
            if (countDownTime > 0 && (countDownTime - System.currentTimeMillis()) > 0) {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Fast repeated taps on hangup are ignored, so only one cancel reaches the listener.
     */
    private void doCancelWaiteClick() {
        if(HHUIUtils.isFastClick()) return;
        if(mListener != null){
            mListener.onCancelClick("用户健康管理取消等待");
        }
    }

    @Override
    public ImageView getDoctorAdView() {
        return null;
    }

    @Override
    public void stopUI() {

    }
}
