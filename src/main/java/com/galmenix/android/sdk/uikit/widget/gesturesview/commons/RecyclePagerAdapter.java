/*
 * Keeps a pool of detached holders and a map from position to attached holder: instantiateItem
 * takes a holder from the pool or a new one, destroyItem returns it; subclasses create, bind and
 * count pages.
 */
package com.galmenix.android.sdk.uikit.widget.gesturesview.commons;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** A PagerAdapter that keeps its page views in view holders and reuses the holders of removed pages. */
public abstract class RecyclePagerAdapter<VH extends RecyclePagerAdapter.ViewHolder> extends PagerAdapter {
    private final List<VH> mRecycled = new ArrayList<>();
    private final SparseArray<VH> mAttached = new SparseArray<>();

    public abstract VH onCreateViewHolder(ViewGroup container);

    public abstract void onBindViewHolder(VH holder, int position);

    public void onRecycleViewHolder(VH holder) {
    }

    public VH getViewHolder(int position) {
        // Null for a position that has no page at the moment.
        return mAttached.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Takes the most recently recycled holder; only an empty pool creates one.
        VH holder = mRecycled.isEmpty() ? onCreateViewHolder(container) : mRecycled.remove(mRecycled.size() - 1);
        holder.position = position;
        mAttached.put(position, holder);
        // The view is added before binding, so onBindViewHolder sees it in the container.
        container.addView(holder.itemView);
        onBindViewHolder(holder, position);
        // The holder is the page key; isViewFromObject matches it by its itemView.
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void destroyItem(ViewGroup container, int position, Object object) {
        VH holder = (VH) object;
        container.removeView(holder.itemView);
        mAttached.remove(position);
        // The hook runs after the view is removed and before the holder can be reused.
        onRecycleViewHolder(holder);
        mRecycled.add(holder);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((ViewHolder) object).itemView == view;
    }

    public static class ViewHolder {
        public final View itemView;
        int position;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
