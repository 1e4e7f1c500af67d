/*
 * Scrolls the gesture view by the received offset, scaled from the bound image width into the
 * local image and multiplied by the current zoom.
 */
package com.galmenix.android.sdk.module.rts.widget.action;

import com.galmenix.android.sdk.uikit.widget.gesturesview.GestureController;
import com.galmenix.android.sdk.uikit.widget.gesturesview.internal.ZoomBounds;

public class Move extends ImageAction {

    Move(float x, float y) {
        super(x, y);
        actionType = ActionType.MOVE;
    }

    @Override
    public void action(GestureController ctrl) {
        // Skips when no image size was bound, so the scale below never divides by zero.
        if (width <= 0) return;
        ZoomBounds.ZoomInfo info = ctrl.getFitZoomInfo();
        float currentZoom = ctrl.getState().getZoom();

        // The horizontal scale is used for both axes: imageWidth 800, width 400 and zoom 1.5 make
        // an x of 10 scroll by 30.
        float showScale = info.imageWidth / width;
        float cx = x * showScale * currentZoom;
        float cy = y * showScale * currentZoom;
        ctrl.scroll(cx, cy);
    }
}
