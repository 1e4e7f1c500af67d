/*
 * Each subclass fixes one face shape: the big methods give the full picture's size and scaled
 * bitmap, the small methods give the preview's outer and content sizes, and getSupportPosition
 * lists the slots that getElementImg is asked about.
 */
package com.evmero.protocol.customui;

import android.content.Context;
import android.graphics.Bitmap;

import com.evmero.protocol.model.enums.EWatchUIElementPosition;
import com.evmero.protocol.model.enums.EWatchUIElementType;
import com.evmero.protocol.model.enums.EWatchUIType;

import java.util.List;

/**
 * A custom watch-face layout: the size of the face picture (big bitmap), the size of its preview
 * (small bitmap: a content area inset by getSmallBroad, with a background frame drawn over it),
 * the element slots and the image for each element in a slot.
 */
public abstract class WatchUIType {

    /** Whether the face is round; only the round layouts override this. */
    public Boolean isRoundScreen() {
        return false;
    }

    public abstract Bitmap getBigBitmap(Context mContext, Bitmap mBitmap);

    public abstract int getBigBitmapWidth();

    public abstract int getBigBitmapHeight();

    /**
     * Corner radius of the full face picture; the default 0 keeps square corners.
     */
    public int getBigBitmapRoundedCorner() {
        return 0;
    }

    public abstract int getSmallBitmapWidth();

    public abstract int getSmallBitmapHeight();

    public abstract int getSmallBitmapContentWidth();

    public abstract int getSmallBitmapContentHeight();

    /** Corner radius of the preview content; 0 leaves the corners square. */
    public int getSmallBitmapRadius() {
        return 0;
    }

    public abstract int getSmallBroad();

    public abstract Bitmap getSmallBitmap(Bitmap mBitmap);

    public abstract Bitmap getSmallBackgroundBitmap(Context mContext);

    public abstract List<EWatchUIElementPosition> getSupportPosition();

    /** The drawable id of an element in a slot, or 0 for no image. */
    public abstract int getElementImg(EWatchUIElementType item, EWatchUIElementPosition position);

    public abstract EWatchUIType getUIType();

    public abstract int getDefaultImg();
}
