/*
 * Tracker whose ids are the positions themselves, so a subclass only supplies the view at a
 * position.
 */
package com.galmenix.android.sdk.uikit.widget.gesturesview.transition.tracker;

import android.view.View;

import androidx.annotation.Nullable;

public abstract class SimpleTracker implements FromTracker<Integer>, IntoTracker<Integer> {

    @Override
    public View getViewById(@Nullable Integer id) {
        return id == null ? null : getViewAt(id);
    }

    protected abstract @Nullable View getViewAt(int position);

    @Nullable
    @Override
    public Integer getIdByPosition(int position) {
        return position;
    }

    @Override
    public int getPositionById(@Nullable Integer id) {
        // A null id maps to NO_POSITION; any other id is returned unchanged as the position.
        return id == null ? NO_POSITION : id;
    }
}
