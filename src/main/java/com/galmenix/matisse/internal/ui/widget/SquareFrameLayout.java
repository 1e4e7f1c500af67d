/*
 * A frame layout whose height is measured with the same spec as its width.
 */
package com.galmenix.matisse.internal.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A sub-class of FrameLayout that is always square when measured.
 */
public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reusing widthMeasureSpec ignores the height the parent offers. Under an exact 300px
        // width spec, the height also becomes exactly 300px.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
