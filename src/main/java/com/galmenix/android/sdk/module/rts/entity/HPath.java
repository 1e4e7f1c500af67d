/*
 * A mutable point: the constructor sets only x and y, and the other fields stay 0 until assigned.
 */
package com.galmenix.android.sdk.module.rts.entity;

/** A point on the view, with the image's top margin and the area it is shown in. */
public class HPath {
    public float x, y, top, areaW, areaH;

    public HPath(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
