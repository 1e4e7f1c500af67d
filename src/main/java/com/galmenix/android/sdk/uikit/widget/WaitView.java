/*
 * Animates three dots by lighting one at a time: a repeating animator picks the lit index and each
 * update redraws.
 */
package com.galmenix.android.sdk.uikit.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Three dots lighting up in turn while a call waits. */
public class WaitView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private int mLit;

    public WaitView(Context context) {
        this(context, null);
    }

    public WaitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xffffffff);
    }

    public void start() {
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofInt(0, 3);
            mAnimator.setDuration(1200);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.addUpdateListener(a -> {
                // The animator runs 0 to 3 over 1.2 s; 3 % 3 is 0, so the index stays 0..2.
                mLit = (int) a.getAnimatedValue() % 3;
                invalidate();
            });
        }
        if (!mAnimator.isStarted()) mAnimator.start();
    }

    public void stop() {
        if (mAnimator != null) mAnimator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each dot sits centred in a third of the width; for 120 by 20 px, r = 10, giving dots of
        // radius 6 at x = 20, 60 and 100.
        float r = Math.min(getHeight() / 2f, getWidth() / 6f);
        for (int i = 0; i < 3; i++) {
            // Unlit dots are drawn at alpha 90 of 255.
            mPaint.setAlpha(i == mLit ? 255 : 90);
            canvas.drawCircle(getWidth() * (2 * i + 1) / 6f, getHeight() / 2f, r * 0.6f, mPaint);
        }
    }
}
