/*
 * Declares one method taking a viewport rectangle and an alpha value.
 */
package com.galmenix.android.sdk.uikit.widget.gesturesview.views.interfaces;

import android.graphics.RectF;

public interface ClipView {

    void clipView(RectF viewport, float viewportAlpha);
}
