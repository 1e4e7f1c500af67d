/*
 * Shortcuts for finding and inflating views.
 */
package com.galmenix.android.sdk.uikit.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class Views {
    private Views() {
    }

    /**
     * Unchecked cast: a wrong T fails with ClassCastException at the caller's assignment, not
     * here.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    /** The layout inflated for the parent, not attached to it. */
    public static View inflate(ViewGroup parent, int layoutId) {
        // The parent supplies layout params; the caller still adds the view.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }
}
