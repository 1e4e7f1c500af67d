/*
 * Builds five equal stars in a row and gives subclasses a main-thread Handler, the star list and a
 * timed post; subclasses decide how filling and emptying look.
 */
package com.galmenix.android.sdk.uikit.widget.ratingbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of five stars, each tagged with its number (1..5); subclasses fill and empty the stars,
 * posting their steps with the bar's token so a new rating can cancel the steps still pending.
 */
public abstract class HHAnimationRatingBar extends LinearLayout {
    private static final int NUM_STARS = 5;

    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected Runnable mRunnable;
    protected final Object mRunnableToken = new Object();
    protected final List<HHPartialView> mPartialViews = new ArrayList<>();

    public HHAnimationRatingBar(Context context) {
        this(context, null);
    }

    public HHAnimationRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HHAnimationRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stars are 32 dp square with a quarter of that as end margin: at density 2, 64 px stars
        // 16 px apart.
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        for (int i = 1; i <= NUM_STARS; i++) {
            HHPartialView star = new HHPartialView(context);
            // The tag holds the star's number, 1 for the first.
            star.setTag(i);
            LayoutParams params = new LayoutParams(size, size);
            params.setMarginEnd(size / 4);
            addView(star, params);
            mPartialViews.add(star);
        }
    }

    protected void postRunnable(Runnable runnable, long delayMillis) {
        // Posting with the token lets removeCallbacksAndMessages(mRunnableToken) drop every
        // pending step at once; the time is on the uptime clock, so a delay of 100 runs 100 ms of
        // uptime from now.
        mHandler.postAtTime(runnable, mRunnableToken, SystemClock.uptimeMillis() + delayMillis);
    }

    protected abstract void emptyRatingBar();

    protected abstract void fillRatingBar(float rating);
}
