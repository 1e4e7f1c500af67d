/*
 * Maps an id to a position or a view, with NO_POSITION meaning no position.
 */
package com.galmenix.android.sdk.uikit.widget.gesturesview.transition.tracker;

import android.view.View;

import androidx.annotation.Nullable;

interface AbstractTracker<ID> {

    int NO_POSITION = -1;

    int getPositionById(@Nullable ID id);

    View getViewById(@Nullable ID id);
}
