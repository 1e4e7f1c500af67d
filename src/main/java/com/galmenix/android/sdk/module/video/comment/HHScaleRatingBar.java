/*
 * A rating bar whose star views are filled or emptied through delayed posts on the parent class's
 * handler, with a scale animation on the star that matches a whole-number rating. Each fill or
 * empty first removes callbacks posted under the parent's runnable token whenever a runnable is
 * held.
 */
package com.galmenix.android.sdk.module.video.comment;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.uikit.widget.ratingbar.HHAnimationRatingBar;
import com.galmenix.android.sdk.uikit.widget.ratingbar.HHPartialView;

public class HHScaleRatingBar extends HHAnimationRatingBar {

    private static final long ANIMATION_DELAY = 15L;

    public HHScaleRatingBar(Context context) {
        super(context);
    }

    public HHScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HHScaleRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override protected void emptyRatingBar() {
        if (mRunnable != null) {
            mHandler.removeCallbacksAndMessages(mRunnableToken);
        }
        long delay = 0;
        // Empty posts are staggered 5 ms apart, the first at 5 ms, so the stars clear one after
        // another.
        for (HHPartialView ratingView : mPartialViews) {
            Handler handler = mHandler;
            handler.postDelayed(new Runnable() {
                @Override public void run() {
                    ratingView.setEmpty();
                }
            }, delay += 5L);
        }
    }

    @Override protected void fillRatingBar(float rating) {
        if (mRunnable != null) {
            mHandler.removeCallbacksAndMessages(mRunnableToken);
        }
        for (HHPartialView ratingView : mPartialViews) {
            int ratingViewId = (Integer) ratingView.getTag();
            // Example: rating 2.5 gives 3; stars tagged above 3 are emptied at once, star 3 is
            // partially filled with 2.5, and stars 1 and 2 are fully filled, each after the 15 ms
            // delay.
            double maxIntOfRating = Math.ceil(rating);
            if (ratingViewId > maxIntOfRating) {
                ratingView.setEmpty();
            } else {
                // mRunnable keeps only the last runnable created in this loop.
                mRunnable = getAnimationRunnable(rating, ratingView, ratingViewId, maxIntOfRating);
                postRunnable(mRunnable, ANIMATION_DELAY);
            }
        }
    }

    private Runnable getAnimationRunnable(final float rating, final HHPartialView ratingView,
            final int ratingViewId, final double maxIntOfRating) {
        return new Runnable() {
            @Override public void run() {
                if (ratingViewId == maxIntOfRating) {
                    ratingView.setPartialFilled(rating);
                } else {
                    ratingView.setFilled();
                }
                // Only true for a whole-number rating, such as 3.0 on star 3, so fractional
                // ratings play no scale animation.
                if (ratingViewId == rating) {
                    Animation scaleUp = AnimationUtils.loadAnimation(getContext(), R.anim.hh_scale_up);
                    Animation scaleDown = AnimationUtils.loadAnimation(getContext(), R.anim.hh_scale_down);
                    ratingView.startAnimation(scaleUp);
                    ratingView.startAnimation(scaleDown);
                }
            }
        };
    }
}
