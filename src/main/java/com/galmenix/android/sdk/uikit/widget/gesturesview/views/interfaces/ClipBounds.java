/*
 * Declares one method that takes a RectF of bounds to clip.
 */
package com.galmenix.android.sdk.uikit.widget.gesturesview.views.interfaces;

import android.graphics.RectF;

public interface ClipBounds {

    void clipBounds(RectF bounds);
}
