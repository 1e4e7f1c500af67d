/*
 * Computes the zoom that fits the whole image inside the viewport and returns it with the sizes
 * used.
 */
package com.galmenix.android.sdk.uikit.widget.gesturesview.internal;

import com.galmenix.android.sdk.uikit.widget.gesturesview.Settings;

/** The zoom at which the image fits its viewport, and the sizes it was worked out from. */
public class ZoomBounds {

    public static class ZoomInfo {
        public float areaWidth, areaHeight, imageWidth, imageHeight, fitZoom;
    }

    public static ZoomInfo fit(Settings settings) {
        ZoomInfo info = new ZoomInfo();
        info.areaWidth = settings.getViewportW();
        info.areaHeight = settings.getViewportH();
        info.imageWidth = settings.getImageW();
        info.imageHeight = settings.getImageH();
        // The smaller ratio wins: 1080×1920 over 2000×1000 gives min(0.54, 1.92) = 0.54; if a size
        // is unknown the zoom is 1.
        info.fitZoom = settings.hasImageSize() && settings.hasViewportSize()
                ? Math.min(info.areaWidth / info.imageWidth, info.areaHeight / info.imageHeight) : 1f;
        return info;
    }
}
