/*
 * Splits a fixed spacing into left and right offsets for each grid column so that every gap
 * between adjacent columns equals it, and adds spacing between rows. When includeEdge is set, the
 * outer border is padded as well.
 */
package com.galmenix.matisse.internal.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spreads the spacing of a grid evenly over its columns, optionally including the outer edges.
 */

public class MediaGridInset extends RecyclerView.ItemDecoration {
    private int mSpanCount;
    private int mSpacing;
    private boolean mIncludeEdge;

    public MediaGridInset(int spanCount, int spacing, boolean includeEdge) {
        this.mSpanCount = spanCount;
        this.mSpacing = spacing;
        this.mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);
        // The column is the adapter position modulo the span count; for example, position 7 with 3
        // spans falls in column 1.
        int column = position % mSpanCount;

        if (mIncludeEdge) {
            // With 3 spans and a spacing of 12, the columns get left/right offsets of 12/4, 8/8
            // and 4/12, so each inner gap sums to 12.
            outRect.left = mSpacing - column * mSpacing / mSpanCount;
            outRect.right = (column + 1) * mSpacing / mSpanCount;

            // Only the first row gets a top offset, while every row gets a bottom offset, which
            // keeps rows one spacing apart.
            if (position < mSpanCount) {
                outRect.top = mSpacing;
            }
            outRect.bottom = mSpacing;
        } else {
            // The same numbers without edges give 0/8, 4/4 and 8/0.
            outRect.left = column * mSpacing / mSpanCount;
            outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount;
            if (position >= mSpanCount) {
                outRect.top = mSpacing;
            }
        }
    }

}
