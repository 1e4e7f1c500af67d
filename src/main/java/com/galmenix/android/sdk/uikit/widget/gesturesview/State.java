/*
 * Keeps one Matrix as the truth and re-derives x, y, zoom and rotation from it after every change;
 * each change is applied after the existing transform.
 */
package com.galmenix.android.sdk.uikit.widget.gesturesview;

import android.graphics.Matrix;

/** Where the image stands in its view: a matrix of translation, zoom and rotation. */
public class State {
    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private float x, y, zoom = 1f, rotation;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZoom() {
        return zoom;
    }

    /** Degrees, from -180 to 180. */
    public float getRotation() {
        return rotation;
    }

    public void get(Matrix m) {
        m.set(matrix);
    }

    public void translateBy(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        update();
    }

    public void zoomTo(float newZoom, float pivotX, float pivotY) {
        // Scales by the ratio to the current zoom: from 0.5 to 1.0 that is ×2 about the pivot,
        // which stays fixed on screen.
        matrix.postScale(newZoom / zoom, newZoom / zoom, pivotX, pivotY);
        update();
    }

    public void rotateTo(float angle, float pivotX, float pivotY) {
        matrix.postRotate(angle - rotation, pivotX, pivotY);
        update();
    }

    public void set(float x, float y, float zoom, float rotation) {
        matrix.reset();
        matrix.postScale(zoom, zoom);
        // Scale, then rotate, then translate, so x and y end up as the position of the image's
        // top-left corner.
        matrix.postRotate(rotation);
        matrix.postTranslate(x, y);
        update();
    }

    public void set(State other) {
        matrix.set(other.matrix);
        update();
    }

    public State copy() {
        State s = new State();
        s.set(this);
        return s;
    }

    private void update() {
        matrix.getValues(values);
        x = values[Matrix.MTRANS_X];
        y = values[Matrix.MTRANS_Y];
        // The first matrix column is zoom × (cos θ, sin θ), so its length is the zoom and its
        // angle the rotation, even when rotated.
        zoom = (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
        rotation = (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
    }
}
