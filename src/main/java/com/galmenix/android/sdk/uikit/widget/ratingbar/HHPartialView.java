/*
 * Stacks a filled colour over a grey one and shows a share of the filled one by the ClipDrawable's
 * level, from 0 (none) to 10000 (all).
 */
package com.galmenix.android.sdk.uikit.widget.ratingbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * One star of a rating bar: the empty star with the filled one over it, clipped from the left to
 * the part of the star that is filled.
 */
public class HHPartialView extends FrameLayout {
    /**
     * 10000 is the top drawable level, where a ClipDrawable shows everything.
     */
    private static final int FULL = 10000;
    private final ImageView mFilledView;

    public HHPartialView(Context context) {
        super(context);
        ImageView emptyView = new ImageView(context);
        emptyView.setImageDrawable(new ColorDrawable(Color.LTGRAY));
        mFilledView = new ImageView(context);
        mFilledView.setImageDrawable(new ClipDrawable(new ColorDrawable(0xFFFFB400), Gravity.START, ClipDrawable.HORIZONTAL));
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added second, so it draws over the empty view.
        addView(mFilledView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setEmpty();
    }

    public void setFilled() {
        mFilledView.setImageLevel(FULL);
    }

    /** Fills the fraction of the rating, e.g. 2.5 fills half the star; a whole rating fills it all. */
    public void setPartialFilled(float rating) {
        // The fraction times 10000: 2.25 gives 2500, a quarter; 3.0 gives 0, which is turned into
        // a full star.
        int level = (int) (rating % 1 * FULL);
        mFilledView.setImageLevel(level == 0 ? FULL : level);
    }

    public void setEmpty() {
        mFilledView.setImageLevel(0);
    }
}
