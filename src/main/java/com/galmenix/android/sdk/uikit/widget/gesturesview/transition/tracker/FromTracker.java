/*
 * getIdByPosition may return null, so callers must handle a position with no id.
 */
package com.galmenix.android.sdk.uikit.widget.gesturesview.transition.tracker;

import androidx.annotation.Nullable;

/** Finds the item a transition starts from: the id of the item at a position. */
public interface FromTracker<ID> extends AbstractTracker<ID> {

    @Nullable
    ID getIdByPosition(int position);
}
