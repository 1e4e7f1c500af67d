/*
 * Turns touch events and calls into changes of one State: a GestureDetector handles taps and
 * drags, a ScaleGestureDetector pinches, and each change goes through State, then keepInBounds,
 * then updateState, which notifies listeners. Settings are read anew on every call, so limits
 * follow the latest viewport and image sizes.
 */
package com.galmenix.android.sdk.uikit.widget.gesturesview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.galmenix.android.sdk.uikit.widget.gesturesview.internal.ZoomBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves, zooms and rotates the image of a view through its State: from the user's touches (while
 * gestures are enabled) and from calls. Zoom stays between the fit zoom and maxZoom times it; the
 * image is kept inside the viewport unless auto scroll is open.
 */
public class GestureController {

    public interface OnGestureListener {
        void onDown(MotionEvent event);

        void onUpOrCancel(MotionEvent event);

        boolean onSingleTapUp(MotionEvent event);

        boolean onSingleTapConfirmed(MotionEvent event);

        boolean onDoubleTap(MotionEvent event);

        void onLongPress(MotionEvent event);
    }

    public interface OnStateChangeListener {
        void onStateChanged(State state);
    }

    private final Settings settings = new Settings();
    private final State state = new State();
    private final List<OnStateChangeListener> stateListeners = new ArrayList<>();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnGestureListener gestureListener;
    private ViewGroup viewPager;
    private boolean autoScroll;
    private float pivotX, pivotY;

    public GestureController(View view) {
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            // Returning true claims the gesture so the detector keeps getting its later events,
            // even with gestures disabled.
            @Override
            public boolean onDown(MotionEvent e) {
                if (gestureListener != null) gestureListener.onDown(e);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return gestureListener != null && gestureListener.onSingleTapUp(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return gestureListener != null && gestureListener.onSingleTapConfirmed(e);
            }

            // The listener gets the first say; otherwise, with gestures enabled, a double tap
            // toggles between fit zoom and the target. With fit 0.5, maxZoom 2 and no double-tap
            // zoom, a tap at 0.5 zooms to 1.0 about the tap, and a tap at 1.0 returns to 0.5; the
            // 1% margin absorbs float error.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (gestureListener != null && gestureListener.onDoubleTap(e)) return true;
                if (!settings.isGesturesEnabled()) return false;
                float fit = getFitZoom();
                float target = settings.getDoubleTapZoom() > 0 ? settings.getDoubleTapZoom() * fit : settings.getMaxZoom() * fit;
                zoom(state.getZoom() > fit * 1.01f ? fit : target, e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (gestureListener != null) gestureListener.onLongPress(e);
            }

            // dx and dy are the old position minus the new, so they are negated to move the image
            // with the finger; drags are kept in bounds even with auto scroll open.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!settings.isGesturesEnabled()) return false;
                state.translateBy(-dx, -dy);
                keepInBounds();
                updateState();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                if (!settings.isGesturesEnabled()) return false;
                zoom(state.getZoom() * d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                return true;
            }
        });
    }

    public boolean onTouch(View view, MotionEvent event) {
        // Both detectors see every event, the scale detector first; up or cancel reaches the
        // listener after both.
        scaleDetector.onTouchEvent(event);
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (gestureListener != null) gestureListener.onUpOrCancel(event);
        }
        if (viewPager != null) {
            // A zoomed image takes the horizontal drags; at fit zoom the pager turns the pages.
            viewPager.requestDisallowInterceptTouchEvent(state.getZoom() > getFitZoom() * 1.01f);
        }
        // With gestures enabled every event is claimed, even one neither detector used.
        return handled || settings.isGesturesEnabled();
    }

    public Settings getSettings() {
        return settings;
    }

    public State getState() {
        return state;
    }

    public ZoomBounds.ZoomInfo getFitZoomInfo() {
        return ZoomBounds.fit(settings);
    }

    public float getFitZoom() {
        return getFitZoomInfo().fitZoom;
    }

    public void setOnGesturesListener(OnGestureListener listener) {
        gestureListener = listener;
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        stateListeners.add(listener);
    }

    public void enableScrollInViewPager(ViewGroup pager) {
        viewPager = pager;
    }

    /** Moves made by calls are no longer held inside the viewport. */
    public void setAutoScroll(boolean open) {
        autoScroll = open;
    }

    /** Zooms to the given zoom about the point x, y of the view. */
    public void zoom(float zoom, float x, float y) {
        float fit = getFitZoom();
        // With fit 0.5 and maxZoom 2, 3 becomes 1.0 and 0.2 becomes 0.5; a maxZoom below 1 always
        // gives the fit zoom.
        zoom = Math.max(fit, Math.min(zoom, fit * settings.getMaxZoom()));
        state.zoomTo(zoom, x, y);
        keepInBounds();
        updateState();
    }

    /** Moves the image by dx, dy pixels. */
    public void scroll(float dx, float dy) {
        state.translateBy(dx, dy);
        // Only this path honours auto scroll.
        if (!autoScroll) keepInBounds();
        updateState();
    }

    /** Back to the fitted image, centred and not rotated. */
    public void resetState() {
        ZoomBounds.ZoomInfo info = getFitZoomInfo();
        // For a 1080×1920 viewport and a 2000×1000 image, fit is 0.54, the image is 1080×540 and
        // its corner lands at 0, 690.
        state.set((info.areaWidth - info.imageWidth * info.fitZoom) / 2f,
                (info.areaHeight - info.imageHeight * info.fitZoom) / 2f, info.fitZoom, 0f);
        updateState();
    }

    /** Changes take effect at once, so nothing is ever animating. */
    public boolean isAnimating() {
        return false;
    }

    public void setPivot(float x, float y) {
        pivotX = x;
        pivotY = y;
    }

    /**
     * The end state is copied at once, so isAnimating stays false; null is ignored.
     */
    public void animateStateTo(State end) {
        if (end == null) return;
        state.set(end);
        updateState();
    }

    public void updateState() {
        // Listeners get the controller's own State, not a copy, in the order added; one that keeps
        // it must copy it.
        for (OnStateChangeListener l : stateListeners) l.onStateChanged(state);
    }

    private void keepInBounds() {
        if (!settings.hasImageSize() || !settings.hasViewportSize()) return;
        // Mapping the image rectangle through the matrix gives its on-screen box; a rotated image
        // is bounded by the box around it.
        Matrix m = new Matrix();
        state.get(m);
        RectF r = new RectF(0, 0, settings.getImageW(), settings.getImageH());
        m.mapRect(r);
        state.translateBy(shift(r.left, r.right, settings.getViewportW()), shift(r.top, r.bottom, settings.getViewportH()));
    }

    private static float shift(float start, float end, float area) {
        // A box no wider than the area is centred; a wider one moves only to close a gap at an
        // edge. Area 1000: 100..700 moves by 100, 100..1300 by -100, and -50..1200 stays.
        if (end - start <= area) return area / 2f - (start + end) / 2f;
        if (start > 0) return -start;
        if (end < area) return area - end;
        return 0f;
    }
}
