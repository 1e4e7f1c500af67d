/*
 * Video-call panel for a health session that switches between a tip line and a
 * day/hour/minute/second countdown. Callers pass an absolute end time to setCountDown. That method
 * compares the end time with the current clock once, picks which of the two areas is visible, and
 * fills the four CountDownItemView cells. Nothing here schedules repeats, so the caller must call
 * setCountDown again to advance the display. The hang-up button's handler is supplied from outside
 * through setHangupListener.
 */
package com.galmenix.android.sdk.module.video.widget.health;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.video.comment.DataFormatUtil;
import com.galmenix.android.sdk.module.video.widget.chat.ChatControllerView;
import com.orhanobut.logger.Logger;

public class HealthManagerView extends FrameLayout implements ChatControllerView.OnControllerInfoCallback {

    private TextView tvTips;
    private LinearLayout countDownContainer;
    private CountDownItemView countDownItemD;
    private CountDownItemView countDownItemH;
    private CountDownItemView countDownItemM;
    private CountDownItemView countDownItemS;

    public HealthManagerView(Context context) {
        this(context, null);
    }

    public HealthManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * This part of ChatControllerView.OnControllerInfoCallback returns null, meaning the panel
     * supplies no certificate URL.
     */
    @Override
    public String getCertificateUrl() {
        return null;
    }

    public void setTip(String str) {
        if (tvTips != null && str != null) tvTips.setText(str);
    }

    private void initView() {
        inflate(getContext(), R.layout.hh_health_manager_video_layout, this);
        tvTips = findViewById(R.id.hh_tv_health_tip);
        countDownContainer = findViewById(R.id.hh_health_countdown_container);
        countDownItemD = findViewById(R.id.hh_health_count_down_d);
        countDownItemH = findViewById(R.id.hh_health_count_down_h);
        countDownItemM = findViewById(R.id.hh_health_count_down_m);
        countDownItemS = findViewById(R.id.hh_health_count_down_s);
    }

    /**
     * The tip line and the countdown are exclusive. Passing true shows only the countdown, and
     * passing false shows only the tip.
     */
    private void countDownVisible(boolean isStart) {
        tvTips.setVisibility(isStart ? GONE : VISIBLE);
        countDownContainer.setVisibility(isStart ? VISIBLE : GONE);
    }

    /**
     * endTime is in epoch milliseconds, the same clock as System.currentTimeMillis. For example,
     * an end time 90,000 ms ahead shows the countdown, and one already reached shows the tip.
     */
    public void setCountDown(long endTime) {
        long nowTime = System.currentTimeMillis();
        Logger.i("Health CountDown - " + endTime + "now - " + nowTime);
        //结束
        if (endTime - nowTime <= 0) {
            countDownVisible(false);
            return;
        }
        //开始倒计时
        if (countDownContainer != null && tvTips != null) {
            countDownVisible(true);
            countDownUpdate(endTime, nowTime);
        }
    }

    /**
     * Each unit's value comes from the matching DataFormatUtil method and is padded to two digits,
     * so 3 becomes "03". Values of 100 or more keep all their digits.
     */
    private void countDownUpdate(long endTime, long nowTime) {
        //天
        if (countDownItemD != null) {
            countDownItemD.setNum(String.format("%02d", DataFormatUtil.getDaySpace(endTime, nowTime)));
        }
        //时
        if (countDownItemH != null) {
            countDownItemH.setNum(String.format("%02d", DataFormatUtil.getHourSpace(endTime, nowTime)));
        }
        //分
        if (countDownItemM != null) {
            countDownItemM.setNum(String.format("%02d", DataFormatUtil.getMinuteSpace(endTime, nowTime)));
        }
        //秒
        if (countDownItemS != null) {
            countDownItemS.setNum(String.format("%02d", DataFormatUtil.getSecondSpace(endTime, nowTime)));
        }
    }

    /**
     * A null listener is ignored, so any handler already attached stays in place.
     */
    public void setHangupListener(OnClickListener listener) {
        if (listener != null) {
            findViewById(R.id.hand_up).setOnClickListener(listener);
        }
    }
}
