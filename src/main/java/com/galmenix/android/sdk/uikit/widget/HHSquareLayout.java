/*
 * A RelativeLayout that forces itself square using its width. It first records the default width
 * and height from the incoming specs, then measures again with an exact width-by-width spec for
 * both dimensions, so its children are laid out in a square.
 */
package com.galmenix.android.sdk.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class HHSquareLayout extends RelativeLayout {
    public HHSquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HHSquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HHSquareLayout(Context context) {
        super(context);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(0, widthMeasureSpec);
        int h = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(w, h);

        // The height from the first pass is discarded; a 300 by 500 spec yields a 300 by 300
        // layout.
        int childSize = getMeasuredWidth();
        int childMS = MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY);
        super.onMeasure(childMS, childMS);
    }
}
