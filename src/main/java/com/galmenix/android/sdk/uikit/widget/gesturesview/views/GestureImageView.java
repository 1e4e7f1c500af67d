/*
 * Hooks a GestureController to an ImageView: touches go to the controller, each state change is
 * written to the image matrix, and the drawable size and padded view size become the controller's
 * image and viewport sizes, resetting the state when they change.
 */
package com.galmenix.android.sdk.uikit.widget.gesturesview.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.galmenix.android.sdk.uikit.widget.gesturesview.GestureController;
import com.galmenix.android.sdk.uikit.widget.gesturesview.animation.ViewPositionAnimator;

/** An ImageView whose image the GestureController moves, zooms and rotates. */
public class GestureImageView extends ImageView {
    private GestureController controller;
    private ViewPositionAnimator positionAnimator;
    private final Matrix imageMatrix = new Matrix();

    public GestureImageView(Context context) {
        this(context, null);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without MATRIX scale type, setImageMatrix would not affect drawing.
        setScaleType(ScaleType.MATRIX);
        ensureController();
        // The super constructor may call setImageDrawable before the controller exists, so the
        // size is applied here.
        applyImageSize(getDrawable());
    }

    private void ensureController() {
        if (controller == null) {
            controller = new GestureController(this);
            // Copies the state into one reused matrix and applies it on every change.
            controller.addOnStateChangeListener(state -> {
                state.get(imageMatrix);
                setImageMatrix(imageMatrix);
            });
        }
    }

    public GestureController getController() {
        ensureController();
        return controller;
    }

    public ViewPositionAnimator getPositionAnimator() {
        if (positionAnimator == null) positionAnimator = new ViewPositionAnimator();
        return positionAnimator;
    }

    /** Moves made by the controller's calls may take the image past the view's edges. */
    public void openAutoScroll() {
        getController().setAutoScroll(true);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Null while the super constructor runs; the constructor applies the size afterwards.
        if (controller != null) applyImageSize(drawable);
    }

    private void applyImageSize(Drawable drawable) {
        // A drawable without an intrinsic size reports -1; the max below stores it as 0, which
        // counts as unknown.
        int w = drawable == null ? 0 : drawable.getIntrinsicWidth();
        int h = drawable == null ? 0 : drawable.getIntrinsicHeight();
        // Only a size change resets zoom and position; a drawable of the same size keeps them.
        if (w != controller.getSettings().getImageW() || h != controller.getSettings().getImageH()) {
            controller.getSettings().setImage(Math.max(w, 0), Math.max(h, 0));
            controller.resetState();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Padding is left out of the viewport.
        getController().getSettings().setViewport(w - getPaddingLeft() - getPaddingRight(),
                h - getPaddingTop() - getPaddingBottom());
        controller.resetState();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Super gets the event only when the controller returns false.
        return getController().onTouch(this, event) || super.onTouchEvent(event);
    }
}
