/*
 * An image view that paints incoming doodle strokes straight onto a cached bitmap, and can rotate
 * or drop that bitmap. Strokes arrive as Transaction steps through addAction: step 1 starts a path
 * at the given point, step 2 extends it and redraws it onto the bitmap, and step 3 ends it.
 * Nothing is drawn until cacheBitmap has supplied a bitmap. The stroke methods are synchronized,
 * so only one thread at a time touches the shared mCurrentAction.
 */
package com.galmenix.android.sdk.module.rts.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.galmenix.android.sdk.module.rts.doodle.Transaction;
import com.galmenix.android.sdk.module.rts.doodle.action.Action;
import com.galmenix.android.sdk.module.rts.doodle.action.RTSPath;
import com.galmenix.android.sdk.uikit.widget.gesturesview.views.GestureImageView;
import com.orhanobut.logger.Logger;

public class CanvasImageView extends GestureImageView {
    /**
     * The bitmap that strokes are painted into; cacheBitmap sets it, rotateImage replaces it and
     * release nulls it.
     */
    private Bitmap mBitmap;
    public Action mCurrentAction;


    public CanvasImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized void startDraw(Transaction transaction) {
        mCurrentAction = new RTSPath(transaction.x, transaction.y, transaction.getColor(),transaction.getFontSize());
    }

    /**
     * Each move extends the current path and redraws it onto the same bitmap, then sets the bitmap
     * again so the view shows the new pixels. Moves that come before startDraw, or before a bitmap
     * is cached, are ignored.
     */
    public synchronized void move(float x, float y) {
        if (mCurrentAction != null && mBitmap != null) {
            mCurrentAction.onMove(x, y);
            try {
                Canvas canvas = new Canvas(mBitmap);
                mCurrentAction.onDraw(canvas);
                setImageBitmap(mBitmap);
            } catch (OutOfMemoryError e) {
                Logger.e("OutOfMemoryError");
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
        }
    }

    public synchronized void endDraw() {
        if (mCurrentAction != null) {
            mCurrentAction = null;
        }
    }

    // step: 1 开始, 2 移动, 3 结束
    public synchronized void addAction(Transaction transaction) {
        // Step values other than 1, 2 or 3 have no effect.
        switch (transaction.step) {
            case 1:
                startDraw(transaction);
                break;
            case 2:
                move(transaction.x, transaction.y);
                break;
            case 3:
                endDraw();
                break;
        }
    }

    public void cacheBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    public void rotateImage(float rotate) {

        try {
            if(mBitmap == null)return;
            Logger.e("do rotate image   rotate ---->"+rotate);

            Matrix m =new Matrix();
            m.setRotate(rotate);

            // This makes a rotated copy. The old bitmap is recycled only after the view has
            // switched to the copy, so the view is not left showing a recycled bitmap.
            Bitmap newBitmap = Bitmap.createBitmap(mBitmap, 0, 0,
                    mBitmap.getWidth(),mBitmap.getHeight(), m, false);
            setImageBitmap(newBitmap);
            if(mBitmap != null && !mBitmap.isRecycled()){
                mBitmap.recycle();
            }
            mBitmap = newBitmap;
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }


    public void release() {
        try {
            if(mBitmap != null && !mBitmap.isRecycled()){
                Logger.e("do release bitmap");
                setImageBitmap(null);
                mBitmap = null;
                // Glide's memory cache is cleared too, because RTSWindow loads this bitmap through
                // Glide.
                Glide.get(getContext()).clearMemory();
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }

    }
}
