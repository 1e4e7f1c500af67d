/*
 * A full-width dialog pinned to the bottom of the screen that slides and fades its content in when
 * shown and out before it closes. Subclasses set their layout through setContentView(int), which
 * keeps the inflated root and then calls initUI; without that root neither animation runs. dismiss
 * only starts the exit animation, and the real dismissal plus the end listener call follow once it
 * finishes.
 */
package com.galmenix.android.sdk.module.video.comment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.galmenix.android.sdk.R;
import com.orhanobut.logger.Logger;

public abstract class HHBaseBottomDialog extends Dialog {
    /**
     * Length of both the entry and the exit animation, in milliseconds.
     */
    private static final int mAnimationDuration = 200;

    protected View mContentView;

    public HHBaseBottomDialog(Context context) {
        super(context, R.style.HHUI_BottomSheet);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Clearing the decor padding lets the content reach the screen edges, with the width
        // filling the screen and the height following the content.
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        // One switch governs both outside-touch and back-key cancelling; by default both are off.
        setCanceledOnTouchOutside(canTouchDismiss());
        setCancelable(canTouchDismiss());
    }

    @Override
    public void setContentView(int layoutId) {
        // Inflated with no parent, so the layout root's own layout_ attributes are not applied;
        // the root is kept as the target of both animations.
        super.setContentView(mContentView = LayoutInflater.from(getContext()).inflate(layoutId, null));

        initUI();
    }

    private HHCommentEndListener mEndListener;

    public void setEndListener(HHCommentEndListener listener) {
        mEndListener = listener;
    }

    @Override
    public void show() {
        super.show();

        animateUp();
    }

    @Override
    public void dismiss() {
        Log.i("bottomDialog", "isAnimating - " + mIsAnimating);
        // While the exit animation runs, further dismiss calls are ignored.
        if (mIsAnimating) return;

        animateDown();
    }

    private void animateUp() {
        if (mContentView == null) return;
        // Moves from one own-height below to rest while alpha goes from 0 to 1.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translateAnimation);
        set.addAnimation(alphaAnimation);
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(mAnimationDuration);
        set.setFillAfter(true);
        mContentView.startAnimation(set);
    }

    /**
     * Set only by the exit animation's listener, and true between its start and its end.
     */
    private boolean mIsAnimating = false;

    private void animateDown() {
        Log.i("bottomDialog", "contentView - "+mContentView);
        if (mContentView == null) return;
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translateAnimation);
        set.addAnimation(alphaAnimation);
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
                // Posted to the view rather than called inside the callback, so the window closes
                // after the animation callback returns; if the super dismiss throws, the error is
                // logged and the end listener is not called.
                mContentView.post(() -> {
                    try {
                        HHBaseBottomDialog.super.dismiss();
                        if (mEndListener != null) {
                            mEndListener.end();
                        }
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
     * Subclasses return true to allow closing by outside touch or the back key.
     */
    protected boolean canTouchDismiss() {
        return false;
    }

    protected abstract void initUI();
}
