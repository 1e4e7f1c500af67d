/*
 * Waiting-room panel shown before an expert joins. initData fetches the expert's order through a
 * lazily created ExpertDetailDc. On success it writes the slot start time and start time plus ten
 * minutes into the hint text. onlyShowHangup hides the waiting image and replaces the hint with a
 * fixed appointment message. getHintStr reads back whichever text the hint currently holds.
 */
package com.galmenix.android.sdk.module.video.widget.wait;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.utils.HHDateUtils;
import com.galmenix.android.sdk.module.video.data.ExpertDetailDc;
import com.galmenix.android.sdk.module.video.data.entity.ExpertDetailResult;

public class WaitExpertView extends FrameLayout {

    ImageView waite;

    ExpertDetailDc expertDetailDc;
    final String timeFormat = "HH:mm";
    String expertBeginTime;

    public WaitExpertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initData(String expertId) {
        // The same controller is used both to make the request and, inside the callback, to read
        // mData, so the result comes from this request's controller.
        getExpertDetailDc().expertDetail(expertId, new HHDataControllerListener() {
            @Override
            public void onResult(boolean success, String message) {
                if (success) {
                    try {
                        // orderInfo.time is taken as milliseconds, and the window is ten minutes
                        // long. For example, a slot at 14:00 gives "14:00~14:10".
                        expertBeginTime = HHDateUtils.formatTime(((ExpertDetailResult) getExpertDetailDc().mData).orderInfo.time, timeFormat) + "~" + HHDateUtils.formatTime(((ExpertDetailResult) getExpertDetailDc().mData).orderInfo.time + 10 * 60 * 1000, timeFormat);
                        ((TextView) findViewById(R.id.hh_expert_waite_hint)).setText(String.format(getContext().getString(R.string.hh_av_chat_wait_expert_tip), expertBeginTime));
                    } catch (Exception e) {
                        // Any failure while reading or formatting the result is only printed, and
                        // the hint keeps its previous text.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The method returns an empty string when the hint view is not in the inflated layout.
     */
    public String getHintStr() {
        if(findViewById(R.id.hh_expert_waite_hint) != null) {
            return ((TextView)findViewById(R.id.hh_expert_waite_hint)).getText().toString();
        }
        return "";
    }

    private void initView() {
        inflate(getContext(), R.layout.hh_wait_expert_layout, this);
        waite = findViewById(R.id.iv_waite);
    }

    public void onlyShowHangup() {
        setShowWaite(false);
        ((TextView) findViewById(R.id.hh_expert_waite_hint)).setText(R.string.hh_av_chat_wait_appoint_tip);
    }

    public void setShowWaite(boolean show) {
        if (waite != null) {
            waite.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setCancelClickListener(OnClickListener listener) {
        if (listener != null) {
            findViewById(R.id.wait_expert_cancel).setOnClickListener(listener);
        }
    }

    /**
     * The controller is created on first use and then kept, so later calls return the same
     * instance.
     */
    public ExpertDetailDc getExpertDetailDc() {
        if (expertDetailDc == null) {
            expertDetailDc = new ExpertDetailDc(getContext());
        }
        return expertDetailDc;
    }
}
