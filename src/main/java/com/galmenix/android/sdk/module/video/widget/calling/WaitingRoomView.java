/*
 * Waiting-room screen shown while a doctor is awaited: init inflates the layout and caches its
 * buttons, texts and image. Setters fill the doctor name, tip and queue numbers, and show or hide
 * the change-doctor button; each ignores a null argument or a missing view. setNum builds a single
 * spanned string from two formatted resources and enlarges the two numbers.
 */
package com.galmenix.android.sdk.module.video.widget.calling;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.uikit.utils.HHDisplayHelper;

public class WaitingRoomView extends FrameLayout {
    private Button cancle;
    private Button changeDoctor;
    private TextView count;
    private ImageView doctorImg;
    private TextView doctorName;
    private TextView mTip;

    public WaitingRoomView(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.hh_waiting_room_layout, this);
        cancle = (Button) findViewById(R.id.bt_waiting_cancel);
        changeDoctor = (Button) findViewById(R.id.bt_waiting_other);
        doctorName = (TextView) findViewById(R.id.tv_waiting_room_name);
        count = (TextView) findViewById(R.id.tv_waiting_room_num);
        mTip = (TextView) findViewById(R.id.tv_waiting_room_tip);
        doctorImg = (ImageView) findViewById(R.id.iv_waiting_room_ad);
    }

    public void setCancleListener(View.OnClickListener onClickListener) {
        // A null listener is skipped, so this method cannot clear an existing cancel listener.
        if (onClickListener != null) {
            Button button = this.cancle;
            if (button != null) {
                button.setOnClickListener(onClickListener);
            }
        }
    }

    public void setChangeDoctorListener(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            Button button = this.changeDoctor;
            if (button != null) {
                button.setOnClickListener(onClickListener);
            }
        }
    }

    public void showChangeDoctorBtn() {
        Button button = this.changeDoctor;
        if (button != null) {
            button.setVisibility(View.VISIBLE);
        }
    }

    public void hideChangeDoctorBtn() {
        Button button = this.changeDoctor;
        if (button != null) {
            button.setVisibility(View.GONE);
        }
    }

    public void setTip(String tip) {
        // A null tip leaves the previous text unchanged.
        if (mTip != null && tip != null) mTip.setText(tip);
    }

    public void setDoctorName(String name) {
        if (this.doctorName != null && name != null) {
            doctorName.setText(name);
        }
    }

    /**
     * The first resource is formatted with startNum and the second appended with endNum, and each
     * number is then given a 30 sp span.
     */
    public void setNum(int startNum, int endNum) {
        if (count != null) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(String.format(getResources().getString(R.string.hh_waiting_room_num_start), Integer.valueOf(startNum)));
            // One pixel size is computed and shared by both spans.
            int sp2px = HHDisplayHelper.sp2px(getContext(), 30);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(sp2px);
            // Digit counts decide how many characters each span covers; a negative number's minus
            // sign is counted too.
            int length = String.valueOf(startNum).length();
            int length2 = String.valueOf(endNum).length();
            // Enlarges both numbers; the offsets assume fixed-length text before each number
            spannableStringBuilder.setSpan(absoluteSizeSpan, 6, length + 6, 0);
            spannableStringBuilder.append(String.format(getResources().getString(R.string.hh_waiting_room_num_end), Integer.valueOf(endNum)));
            AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(sp2px);
            // Worked example: startNum 5 gives length 1 and a span over 6 to 7; endNum 12 gives
            // length2 2 and endStart 13, so the second span covers 13 to 15.
            int endStart = length + 12;
            spannableStringBuilder.setSpan(absoluteSizeSpan2, endStart, length2 + endStart, 0);
            count.setText(spannableStringBuilder);
        }
    }

    /**
     * The image view is handed out so the caller can load the doctor's picture into it.
     */
    public ImageView getDoctorIcon() {
        return doctorImg;
    }
}
