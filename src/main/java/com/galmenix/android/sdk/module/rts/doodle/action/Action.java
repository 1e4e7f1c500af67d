/*
 * Base of the drawing actions: a subclass keeps its start point and must define how it grows on a
 * move and how it paints.
 */
package com.galmenix.android.sdk.module.rts.doodle.action;

import android.graphics.Canvas;

/** A drawing action: started at a point, moved on through further points, drawn on a canvas. */
public abstract class Action {
    /**
     * Set once by the constructor.
     */
    protected float startX, startY;

    protected Action(float x, float y) {
        startX = x;
        startY = y;
    }

    public abstract void onDraw(Canvas canvas);

    public abstract void onMove(float x, float y);
}
