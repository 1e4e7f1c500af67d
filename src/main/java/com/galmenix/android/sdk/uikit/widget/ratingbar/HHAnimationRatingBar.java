package com.galmenix.android.sdk.uikit.widget.ratingbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of five stars, each tagged with its number (1..5). A tap rates up to the star under the
 * finger; subclasses fill and empty the stars, posting their steps with the bar's token so a new
 * rating can cancel the steps still pending.
 */
public class HHAnimationRatingBar extends LinearLayout {
    private static final int NUM_STARS = 5;

    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected Runnable mRunnable;
    protected final Object mRunnableToken = new Object();
    protected final List<HHPartialView> mPartialViews = new ArrayList<>();
    private float mRating;

    public HHAnimationRatingBar(Context context) {
        this(context, null);
    }

    public HHAnimationRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HHAnimationRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        for (int i = 1; i <= NUM_STARS; i++) {
            HHPartialView star = new HHPartialView(context);
            star.setTag(i);
            LayoutParams params = new LayoutParams(size, size);
            params.setMarginEnd(size / 4);
            addView(star, params);
            mPartialViews.add(star);
        }
    }

    /** Rates 0..5 (a value outside is taken to the nearest end); 0 empties the bar. */
    public void setRating(float rating) {
        mRating = Math.max(0, Math.min(NUM_STARS, rating));
        if (mRating == 0) {
            emptyRatingBar();
        } else {
            fillRatingBar(mRating);
        }
    }

    public float getRating() {
        return mRating;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (HHPartialView star : mPartialViews) {
                if (event.getX() < star.getRight() || star == mPartialViews.get(NUM_STARS - 1)) {
                    setRating((Integer) star.getTag());
                    break;
                }
            }
        }
        return isEnabled();
    }

    protected void postRunnable(Runnable runnable, long delayMillis) {
        mHandler.postAtTime(runnable, mRunnableToken, SystemClock.uptimeMillis() + delayMillis);
    }

    protected void emptyRatingBar() {
        for (HHPartialView star : mPartialViews) {
            star.setEmpty();
        }
    }

    protected void fillRatingBar(float rating) {
        for (HHPartialView star : mPartialViews) {
            int id = (Integer) star.getTag();
            if (id > Math.ceil(rating)) {
                star.setEmpty();
            } else if (id == Math.ceil(rating)) {
                star.setPartialFilled(rating);
            } else {
                star.setFilled();
            }
        }
    }
}
