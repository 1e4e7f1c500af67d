/*
 * A frame layout showing the name and ID card of the person to be face-verified, with a start
 * button and an optional toggle to verify a guardian instead. bindData fills the fields from an
 * HHUserPro and reveals the guardian toggle and tip only when both guardian name and card info are
 * non-empty. Each toggle press flips mISGuardianVerify and swaps the shown fields and the toggle's
 * label. The start button reports the current flag to the registered listener.
 */
package com.galmenix.android.sdk.module.verify.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.account.HHUserPro;
import com.galmenix.android.sdk.uikit.widget.HHTips;

public class FaceConfirmView extends FrameLayout {

    private final HHTips mTips = new HHTips();
    private TextView mNameView;
    private TextView mIdCardView;
    private TextView mFaceVerifyTip;
    private Button mGuardianFaceVerifyBtn;
    //要开始人脸识别的监听
    private OnFaceVerifyListener mOnStartListener;
    private HHUserPro mUserPro;

    /**
     * False shows the person's own data and true shows the guardian's; bindData does not reset it,
     * only switchGuardianShow changes it.
     */
    private boolean mISGuardianVerify = false;


    public FaceConfirmView(Context context) {
        super(context);
        initView();
    }

    public FaceConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.hh_face_verify_info_layout, this);
        mNameView = (TextView) findViewById(R.id.hh_name);
        mIdCardView = (TextView) findViewById(R.id.hh_id_card_text);
        mFaceVerifyTip = (TextView) findViewById(R.id.hh_face_verify_tip);
        findViewById(R.id.hh_start_face_verify).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before addOnStartListener has been called does nothing.
                if (mOnStartListener != null) {
                    mOnStartListener.onStart(mISGuardianVerify);
                }
            }
        });
        mGuardianFaceVerifyBtn = (Button) findViewById(R.id.hh_guardian_face_verify);
        mGuardianFaceVerifyBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchGuardianShow();
            }
        });
    }

    /**
     * Reads mUserPro, which bindData sets before the toggle is made visible. The toggle's label
     * names the other party: in guardian mode it offers switching back to self, otherwise it
     * offers the guardian.
     */
    private void switchGuardianShow() {
        mISGuardianVerify = !mISGuardianVerify;
        if (mNameView != null) {
            mNameView.setText(mISGuardianVerify ? mUserPro.getGuardianName() : mUserPro.getVerifyName());
        }
        if (mIdCardView != null) {
            mIdCardView.setText(mISGuardianVerify ? mUserPro.getGuardianCardInfo() : mUserPro.getVerifyIdCard());
        }
        mGuardianFaceVerifyBtn.setText(mISGuardianVerify ? getContext().getString(R.string.hh_self_face_verify_btn_title, mUserPro.getVerifyName()) : getContext().getString(R.string.hh_guardian_face_verify_btn_title, mUserPro.getGuardianName()));
    }

    public void addOnStartListener(final OnFaceVerifyListener listener) {
        mOnStartListener = listener;
    }

    public interface OnFaceVerifyListener {
        void onStart(boolean isGuardian);
    }

    public void loadConfirmData(HHUserPro pro) {
        bindData(pro);
    }

    private void bindData(HHUserPro pro) {
        // A null user is ignored, so earlier bound data and mUserPro stay in place.
        if (pro == null) return;
        mUserPro = pro;
        if (mNameView != null) {
            mNameView.setText(pro.getVerifyName());
        }
        if (mIdCardView != null) {
            mIdCardView.setText(pro.getVerifyIdCard());
        }
        // If either guardian field is empty, the toggle and tip keep whatever visibility they
        // already had.
        if (TextUtils.isEmpty(pro.getGuardianName()) || TextUtils.isEmpty(pro.getGuardianCardInfo())) {
            return;
        }
        mGuardianFaceVerifyBtn.setText(getContext().getString(R.string.hh_guardian_face_verify_btn_title, pro.getGuardianName()));
        mGuardianFaceVerifyBtn.setVisibility(View.VISIBLE);
        mFaceVerifyTip.setVisibility(View.VISIBLE);
    }


    public HHUserPro getUserInfo() {
        return mUserPro;
    }
}
