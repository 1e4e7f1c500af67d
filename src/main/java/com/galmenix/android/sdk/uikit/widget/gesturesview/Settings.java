/*
 * Holds the sizes and limits GestureController reads on every call; setters return this so calls
 * chain, and a change takes effect at the controller's next zoom, drag or reset, since setting
 * sizes resets nothing here.
 */
package com.galmenix.android.sdk.uikit.widget.gesturesview;

/** The viewport and image sizes and the limits of the gestures. */
public class Settings {
    private int viewportW, viewportH, imageW, imageH;
    /**
     * Relative to the fit zoom: 2 lets the image grow to twice its fitted size.
     */
    private float maxZoom = 2f;
    /**
     * Starts unset at -1, so a double tap goes to maxZoom.
     */
    private float doubleTapZoom = -1f;
    private boolean gesturesEnabled = true;

    public Settings setViewport(int width, int height) {
        viewportW = width;
        viewportH = height;
        return this;
    }

    public Settings setImage(int width, int height) {
        imageW = width;
        imageH = height;
        return this;
    }

    public int getViewportW() {
        return viewportW;
    }

    public int getViewportH() {
        return viewportH;
    }

    public int getImageW() {
        return imageW;
    }

    public int getImageH() {
        return imageH;
    }

    /**
     * A zero or negative size counts as unknown: fit zoom falls back to 1 and bounding is skipped.
     */
    public boolean hasImageSize() {
        return imageW > 0 && imageH > 0;
    }

    public boolean hasViewportSize() {
        return viewportW > 0 && viewportH > 0;
    }

    public Settings setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
        return this;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    /** The zoom of a double tap; not positive means the maximum zoom. */
    public Settings setDoubleTapZoom(float zoom) {
        doubleTapZoom = zoom;
        return this;
    }

    public float getDoubleTapZoom() {
        return doubleTapZoom;
    }

    public Settings disableGestures() {
        gesturesEnabled = false;
        return this;
    }

    public Settings enableGestures() {
        gesturesEnabled = true;
        return this;
    }

    public boolean isGesturesEnabled() {
        return gesturesEnabled;
    }
}
