/*
 * Spaces grid items so each gap between columns equals spacing and the outer edges get none, with
 * vertical spacing above every row after the first.
 */
package com.galmenix.android.sdk.module.video.comment;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HHSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private int verticalSpacing;

    public HHSpacesItemDecoration(int spanCount, int spacing, int verticalSpacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Example with 3 columns and spacing 30: column 0 gets 0 left and 20 right, column 1 gets
        // 10 and 10, column 2 gets 20 and 0.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        if (position >= spanCount) {
            outRect.top = verticalSpacing;
        }
    }
}
