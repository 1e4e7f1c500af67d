/*
 * Holds a received zoom factor and point; doZoom zooms the controller around that point once it is
 * mapped into view coordinates.
 */
package com.galmenix.android.sdk.module.rts.widget.action;

import com.galmenix.android.sdk.module.rts.entity.HPath;
import com.galmenix.android.sdk.uikit.widget.gesturesview.GestureController;
import com.orhanobut.logger.Logger;

public class Zoom extends ImageAction {

    private float zoom;

    public float getZoom() {
        return zoom;
    }

    Zoom(float x, float y, float zoom) {
        super(x, y);
        this.zoom = zoom;
        actionType = ActionType.ZOOM;
    }

    @Override
    public void action(GestureController controller) {
    }

    /**
     * The target is relative to the fit zoom, fitZoom × (1 + zoom), so 0 returns to the fitted
     * size and 1 doubles it; fitZoom 0.5 with zoom 1 gives 1.0. It uses the zoom argument rather
     * than the field, and the pivot comes from convert, so bindImageInfo must already have been
     * called.
     */
    public void doZoom(GestureController ctrl, float zoom) {
        HPath path = convert(ctrl);
        Logger.e("image point x --->" + path.x + " y=" + path.y);
        float fitZoom = ctrl.getFitZoom();
        ctrl.zoom(zoom * fitZoom + fitZoom, path.x, path.y);
    }

}
