/*
 * Wraps a row view and caches its child views by id, so each lookup walks the view tree once per
 * holder. The setters do nothing for ids that find no view.
 */
package com.galmenix.android.sdk.uikit.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 通用ViewHolder
 */
public final class BaseViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> mViews;

    BaseViewHolder(View v) {
        super(v);
        mViews = new SparseArray<>();
    }


    public void setText(int viewId, String text) {
        // Empty or null text clears the view, so a recycled view does not keep the text of its previous item.
        if (TextUtils.isEmpty(text))
            text = "";

        TextView tv = getView(viewId);

        if (null != tv) {
            tv.setText(text);
        }
    }

    public void setImageIcon(int viewId, int resId) {
        ImageView imgView = getView(viewId);

        if (null != imgView) {
            imgView.setImageResource(resId);
        }
    }

    public void setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);

        // The color argument is a color resource id, resolved against the view's context.
        if (null != tv) {
            tv.setTextColor(ContextCompat.getColor(tv.getContext(), color));
        }
    }

    /**
     * An id that finds no view is cached as null and searched again on the next call. The
     * unchecked cast means a view of the wrong type fails with ClassCastException at the caller's
     * assignment.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        if (view == null) {
            return null;
        }
        return (T) view;
    }

}
