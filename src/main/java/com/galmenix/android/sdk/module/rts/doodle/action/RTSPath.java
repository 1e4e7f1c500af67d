/*
 * A stroke built as an Android Path that starts at the touch point and adds a straight segment on
 * each move, drawn with its own Paint.
 */
package com.galmenix.android.sdk.module.rts.doodle.action;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/** A free-hand stroke in one colour and width. */
public class RTSPath extends Action {
    private final Path mPath = new Path();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RTSPath(float x, float y, int color, int strokeWidth) {
        super(x, y);
        // The path starts here, so the first lineTo joins to the start point.
        mPath.moveTo(x, y);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(strokeWidth);
        // STROKE draws only the line, whereas FILL would fill the area the path encloses.
        mPaint.setStyle(Paint.Style.STROKE);
        // Round caps and joins smooth the corners between the short segments.
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void onMove(float x, float y) {
        mPath.lineTo(x, y);
    }
}
