/*
 * Callers must be ready for a null id from the position lookup.
 */
package com.galmenix.android.sdk.uikit.widget.gesturesview.transition.tracker;

import androidx.annotation.Nullable;

/** Finds the item a transition goes into: the id of the item at a position. */
public interface IntoTracker<ID> extends AbstractTracker<ID> {

    @Nullable
    ID getIdByPosition(int position);
}
