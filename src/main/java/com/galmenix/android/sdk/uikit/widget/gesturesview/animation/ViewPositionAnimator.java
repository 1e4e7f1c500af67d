/*
 * Stores a position, 1 until set, and passes each setState straight to every listener; nothing
 * here animates between values.
 */
package com.galmenix.android.sdk.uikit.widget.gesturesview.animation;

import java.util.ArrayList;
import java.util.List;

/**
 * The position of a view between its thumbnail (0) and full view (1); listeners hear each change.
 */
public class ViewPositionAnimator {

    public interface PositionUpdateListener {
        void onPositionUpdate(float position, boolean isLeaving);
    }

    private final List<PositionUpdateListener> listeners = new ArrayList<>();
    private float position = 1f;

    public void addPositionUpdateListener(PositionUpdateListener listener) {
        listeners.add(listener);
    }

    public float getPosition() {
        return position;
    }

    public void setState(float position, boolean leaving) {
        this.position = position;
        // Every call notifies, even with an unchanged value; the value isn't clamped to 0..1, and
        // listeners run in the order added.
        for (PositionUpdateListener l : listeners) l.onPositionUpdate(position, leaving);
    }
}
