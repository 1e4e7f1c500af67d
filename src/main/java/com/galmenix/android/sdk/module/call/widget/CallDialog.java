/*
 * Shows a bottom-sheet list of the account holder and family members and turns a tap into either a
 * call decision or a plain member pick. Each static entry point builds the dialog, inflates the
 * layout, binds the member rows and stores its listener, in that order, since initUI must find the
 * views before bindData uses them. In call mode a tap is passed to DialogCallback only once the
 * protocol box is ticked. In only-select mode the protocol area is hidden and the picked person
 * goes straight to the listener. Showing slides the sheet up, and dismissing slides it down before
 * the window really closes.
 */
package com.galmenix.android.sdk.module.call.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.account.HHUserPro;
import com.galmenix.android.sdk.module.call.data.entity.MemberAdapterEntity;
import com.galmenix.android.sdk.module.member.data.Members;
import com.galmenix.android.sdk.uikit.utils.HHDisplayHelper;
import com.orhanobut.logger.Logger;

import java.util.List;

public class CallDialog extends Dialog {

    private RecyclerView mRecycler;
    private View mBottom;
    private View mContentView;
    private Members mData;
    private ImageView mCheckBox;
    private View mProtocolLayout;
    private OnCallDialogListener mListener;
    private boolean isOnlySelectMember = false;//是否仅仅选择成员
    private OnOnlySelectMember mOnlySelectListener;//仅仅选择监听
    /**
     * Set while the slide-down runs, so further dismiss calls are ignored until it ends.
     */
    private boolean mIsAnimating = false;
    /**
     * Duration in milliseconds for both the slide-up and the slide-down.
     */
    private static final int mAnimationDuration = 200;

    /**
     * Private: instances come only from show and onlySelectMember.
     */
    private CallDialog(@NonNull Context context) {
        super(context, R.style.HHUI_BottomSheet);
    }

    /**
     * Clears the decor padding and makes the window full width, content height and anchored to the
     * bottom centre, giving the sheet look.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    @Override
    public void setContentView(int resId) {
        // Keeps the inflated root so the animations can run on it, then runs initUI at once; the
        // layout must therefore contain every id that initUI looks up.
        mContentView = LayoutInflater.from(getContext()).inflate(resId, null);
        super.setContentView(mContentView);
        initUI();
    }

    private void initUI() {
        mBottom = mContentView.findViewById(R.id.bottom);
        mContentView.findViewById(R.id.dialog_close).setOnClickListener(v -> dismiss());
        TextView tips = mContentView.findViewById(R.id.protocol_tips);
        DialogCommon.protocol(tips);
        mRecycler = mContentView.findViewById(R.id.members);

        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mCheckBox = mContentView.findViewById(R.id.check_protocol);
        // The check box is a selected-state toggle; doSelect reads it as the user's protocol
        // consent.
        mCheckBox.setOnClickListener(v -> mCheckBox.setSelected(!mCheckBox.isSelected()));
        // Kept so setOnlySelect can hide the protocol area after inflation.
        mProtocolLayout = mContentView.findViewById(R.id.hh_protocol_layout);
    }

    public interface OnOnlySelectMember {
        void onSelect(HHUserPro HHUserPro);
    }

    /**
     * Four or more rows fix the list at 187dp so it scrolls; fewer rows let it wrap and hide the
     * bottom view. E.g. the holder plus two members plus the add row makes four rows, so the
     * height is fixed.
     */
    private void bindData(Members data) {
        mData = data;
        List<MemberAdapterEntity> list = MemberAdapterEntity.convertName(getContext(), mData, isOnlySelectMember);
        if (list.size() >= 4) {
            ViewGroup.LayoutParams lp = mRecycler.getLayoutParams();
            lp.height = HHDisplayHelper.dp2px(getContext(), 187);
            mRecycler.setLayoutParams(lp);
        } else {
            mBottom.setVisibility(View.GONE);
        }
        MemberAdapter adapter = new MemberAdapter(list);
        // A failing click is logged instead of crashing the dialog.
        adapter.addOnItemClickListener((view, v, position) -> {
            try {
                doSelect(position);
            } catch (Exception e) {
                Logger.e("CallDialog ItemClick Error:" + e.getMessage());
            }
        });
        mRecycler.setAdapter(adapter);
    }

    /**
     * Does nothing until data is bound. In call mode an unticked protocol box only shows a toast
     * and keeps the dialog open.
     */
    private void doSelect(int position) {
        if (mData == null) return;
        if (isOnlySelectMember) {
            if (mOnlySelectListener != null) {
                // Mirrors the row order from convertName: position 0 is the holder and position n
                // is memberList[n-1]; no add row exists in this mode.
                HHUserPro pro = position == 0 ? mData.user : mData.memberList.get(position - 1);
                mOnlySelectListener.onSelect(pro);
            }
            // Closes even when no listener is set.
            CallDialog.this.dismiss();
            return;
        }
        if (!mCheckBox.isSelected()) {
            showProtocolAlert();
        } else {
            // The listener is passed before dismiss, which clears mListener; reversing the two
            // would hand null to DialogCallback. The multi-call flag is always false here.
            DialogCallback.callback(getContext(), position, this.mData,false, mListener);
            CallDialog.this.dismiss();
        }
    }


    private void showProtocolAlert() {
        try {
            // A failure to load the alert text is logged with tag HH rather than thrown.
            String errMsg = getContext().getString(R.string.hh_call_protocol_alert);
            errorTips(errMsg);
        } catch (Exception e) {
            Log.e("HH", e.getLocalizedMessage());
        }
    }

    private void errorTips(String errMsg) {
        if (TextUtils.isEmpty(errMsg)) return;
        Toast.makeText(getContext(), errMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void show() {
        // The window is shown first so the content view is attached before the slide-up starts.
        super.show();
        animateUp();
    }


    @Override
    public void dismiss() {
        // Drops repeat calls during the slide-down. The real dismissal happens only when that
        // animation ends, while the listener is cleared at once.
        if (mIsAnimating) return;
        animateDown();
        mListener = null;
    }

    private void animateUp() {
        if (mContentView == null) return;
        // Moves from one full own height below to its resting place while fading from transparent
        // to opaque; fillAfter keeps the end state.
        Animation xAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        Animation yAnimation = new AlphaAnimation(0, 1f);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(xAnimation);
        set.addAnimation(yAnimation);
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(mAnimationDuration);
        set.setFillAfter(true);
        mContentView.startAnimation(set);
    }

    private void animateDown() {
        if (mContentView == null) return;
        // The reverse of animateUp: slides down by its own height while fading out.
        Animation xAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f);
        Animation yAnimation = new AlphaAnimation(1f, 0);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(xAnimation);
        set.addAnimation(yAnimation);
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(mAnimationDuration);
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIsAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIsAnimating = false;
                // Posting lets the animation callback return before the window is removed; any
                // exception from the real dismiss is logged.
                mContentView.post(() -> {
                    try {
                        CallDialog.super.dismiss();
                    } catch (Exception e) {
                        Logger.e(e.toString());
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mContentView.startAnimation(set);
    }

    /**
     * Must run before bindData so that convertName leaves out the add row; the protocol area is
     * hidden only if the layout is already inflated.
     */
    public CallDialog setOnlySelect(){
        isOnlySelectMember = true;
        if(mProtocolLayout != null) {
            mProtocolLayout.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Layout, data, listener, then show; setContentView must come first because bindData uses
     * views found by initUI.
     */
    public static void show(Context context, Members data, OnCallDialogListener callback) {
        CallDialog dialog = new CallDialog(context);
        dialog.setContentView(R.layout.hh_call_dialog_layout);
        dialog.bindData(data);
        dialog.mListener = callback;
        dialog.show();
    }

    public static void onlySelectMember(Context context, Members data,OnOnlySelectMember listener) {
        CallDialog dialog = new CallDialog(context);
        dialog.setContentView(R.layout.hh_call_dialog_layout);
        // Only-select mode is set before binding so the list has no add row.
        dialog.setOnlySelect()
                .bindData(data);
        dialog.mOnlySelectListener = listener;
        dialog.show();
    }

}
