/*
 * Base for received image actions: each holds a point given in the coordinates of an image of a
 * bound size, and subclasses apply themselves to a GestureController. bindImageInfo supplies that
 * size before convert or Move.action, since both divide by it. convert maps the stored point into
 * view coordinates of the locally fitted image.
 */
package com.galmenix.android.sdk.module.rts.widget.action;

import com.galmenix.android.sdk.module.rts.entity.HPath;
import com.galmenix.android.sdk.uikit.widget.gesturesview.GestureController;
import com.galmenix.android.sdk.uikit.widget.gesturesview.internal.ZoomBounds;
import com.orhanobut.logger.Logger;

public abstract class ImageAction {
    /**
     * Starts as ZOOM, and each subclass constructor overwrites it with its own type.
     */
    public byte actionType = ActionType.ZOOM;

    protected float x;
    protected float y;
    protected float width;
    protected float height;

    /**
     * Set only by Rotate, holding the value parsed from its command.
     */
    public float rotate;

    public interface ActionType {
        byte ROTATE = 1;
        byte MOVE = 2;
        byte ZOOM = 3;
    }

    ImageAction(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Width and height are the size of the image the point was expressed in; until this is called
     * both are zero, and Move.action then does nothing.
     */
    public void bindImageInfo(float w, float h) {
        this.width = w;
        this.height = h;
    }

    public abstract void action(GestureController controller);

    // Maps the action point from the bound image size into view coordinates of the fitted image.
    public HPath convert(GestureController ctrl) {
        ZoomBounds.ZoomInfo info = ctrl.getFitZoomInfo();
        float areaW = info.areaWidth;
        float areaH = info.areaHeight;
        float imageW = info.imageWidth;
        float imageH = info.imageHeight;
        Logger.e("areaW ------>" + areaW + "areaH =" + areaH);
        Logger.e("imageW ------>" + imageW + "imageH =" + imageH);
        // The margins centre the fitted image in the area: areaH 1000, imageH 400 and fitZoom 2
        // give top = (1000 - 800) / 2 = 100.
        float top = (areaH - imageH * info.fitZoom) / 2f;
        float left = (areaW - imageW * info.fitZoom) / 2f;
        Logger.e("margin top ---->" + top);
        // Ratios of the local image size to the bound size rescale the point: imageW 800 with
        // width 400 gives showScale 2, so x 50 with fitZoom 1 and left 0 maps to showX 100.
        float showScale = imageW / width;
        float showScaleH = imageH / height;
        Logger.e("showScale  ---->" + showScale);
        float showY = (top + y * info.fitZoom * showScaleH);
        float showX = (left + x * info.fitZoom * showScale);
        HPath path = new HPath(showX, showY);
        // Besides the point, the path carries the top margin and the area size for its callers.
        path.top = top;
        path.areaW = info.areaWidth;
        path.areaH = info.areaHeight;
        return path;
    }
}
