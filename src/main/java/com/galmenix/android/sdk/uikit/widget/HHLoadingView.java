/*
 * Draws a three-quarter circle and spins the whole view with an endless rotation animator; start
 * and stop may be called repeatedly, and size or colour changes relayout or redraw it.
 */
package com.galmenix.android.sdk.uikit.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/** A turning arc: the loading spinner. */
public class HHLoadingView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mSize;
    private ObjectAnimator mAnimator;

    public HHLoadingView(Context context) {
        this(context, null);
    }

    public HHLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xff999999);
        // Default size is 32 dp in pixels, e.g. 64 px at density 2.
        mSize = (int) (32 * context.getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setSize(int size) {
        mSize = size;
        requestLayout();
    }

    public void start() {
        if (mAnimator == null) {
            // Built once and reused; the isStarted check below keeps a second start from
            // restarting the turn at 0 degrees.
            mAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            mAnimator.setDuration(1000);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setInterpolator(new LinearInterpolator());
        }
        if (!mAnimator.isStarted()) mAnimator.start();
    }

    public void stop() {
        if (mAnimator != null) mAnimator.cancel();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // mSize is only the wish: an exact spec from the parent wins and an at-most spec caps it.
        setMeasuredDimension(resolveSize(mSize, widthMeasureSpec), resolveSize(mSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stroke is a tenth of the shorter side but at least 2 px, so a 64 px view gets 6.4 px;
        // the oval is inset by it so the stroke, drawn centred on the path, stays inside the view.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
        mPaint.setStrokeWidth(stroke);
        mOval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(mOval, 0, 270, false, mPaint);
    }
}
