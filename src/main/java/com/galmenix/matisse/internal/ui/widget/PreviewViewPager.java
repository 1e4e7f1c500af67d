/*
 * A ViewPager for previews that treats a zoomable image as scrollable whenever it can still pan by
 * dx. The pager then lets the image move its content, and it changes pages only once neither the
 * image nor the default child check can scroll.
 */
package com.galmenix.matisse.internal.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class PreviewViewPager extends ViewPager {

    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ImageViewTouch){
            // Let a zoomable image scroll its content before the pager takes over
            ImageViewTouch touch = (ImageViewTouch) v;
            return touch.canScroll(dx) || super.canScroll(v, checkV, dx, x, y);
        }

        // Any other view keeps ViewPager's default check of its scrollable children.
        return super.canScroll(v, checkV, dx, x, y);
    }

}
