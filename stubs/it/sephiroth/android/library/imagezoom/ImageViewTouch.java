// Stand-in for ImageViewTouch of the image-zoom library it.sephiroth.android.library.imagezoom (an AAR that no
// registry here serves): the member the code calls, an ImageView telling whether its image, as its matrix shows
// it, can still pan for a horizontal drag.
package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewTouch extends ImageView {

    /**
     * Unlike the library's view, this sets up no pinch or double-tap zooming.
     */
    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** dx < 0 drags towards the image's right edge, dx > 0 towards its left edge. */
    public boolean canScroll(int dx) {
        Drawable d = getDrawable();
        if (d == null) return false;
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getImageMatrix().mapRect(r);
        return dx < 0 ? r.right - getWidth() > 1f : r.left < -1f;
    }
}
