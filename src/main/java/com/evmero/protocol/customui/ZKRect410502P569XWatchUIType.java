/*
 * Gives a 410 x 502 rounded-rectangle face its own sizes, preview background, corner slots and UI
 * type on top of JLRect410502WatchUIType. getElementImg is not overridden, so element images come
 * from that parent class. Both bitmap hooks return their input unchanged.
 */
package com.evmero.protocol.customui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evmero.protocol.R;
import com.evmero.protocol.model.enums.EWatchUIElementPosition;
import com.evmero.protocol.model.enums.EWatchUIType;

import java.util.ArrayList;
import java.util.List;

public class ZKRect410502P569XWatchUIType extends JLRect410502WatchUIType {
    @Override
    public Bitmap getBigBitmap(Context mContext, Bitmap mBitmap) {
        return mBitmap;
    }

    @Override
    public int getBigBitmapWidth() {
        return 410;
    }

    @Override
    public int getBigBitmapHeight() {
        return 502;
    }

    @Override
    public int getBigBitmapRoundedCorner() {
        return 116;
    }

    @Override
    public int getSmallBitmapWidth() {
        return 204;
    }

    @Override
    public int getSmallBitmapHeight() {
        return 244;
    }

    @Override
    public int getSmallBitmapContentWidth() {
        // 180 + 2 x 12 = 204 and 220 + 2 x 12 = 244, with the 12 border coming from getSmallBroad.
        return 180;
    }

    @Override
    public int getSmallBitmapContentHeight() {
        return 220;
    }

    @Override
    public int getSmallBitmapRadius() {
        // Preview radius of 51, set here but not in the plain ZKRect410502 class.
        return 51;
    }

    @Override
    public int getSmallBroad() {
        return 12;
    }

    @Override
    public Bitmap getSmallBitmap(Bitmap mBitmap) {
        return mBitmap;
    }

    @Override
    public Bitmap getSmallBackgroundBitmap(Context mContext) {
        // Decoded fresh on every call; null if the drawable cannot be decoded.
        Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.zdial_preview_bg_502_4);
        return icon;
    }

    @Override
    public List<EWatchUIElementPosition> getSupportPosition() {
        // Only the four corners, in a new list per call, so edits by a caller do not carry over.
        List<EWatchUIElementPosition> eWatchUIElementPositions = new ArrayList<>();
        eWatchUIElementPositions.add(EWatchUIElementPosition.LEFT_TOP);
        eWatchUIElementPositions.add(EWatchUIElementPosition.LEFT_BOTTOM);
        eWatchUIElementPositions.add(EWatchUIElementPosition.RIGHT_TOP);
        eWatchUIElementPositions.add(EWatchUIElementPosition.RIGHT_BOTTOM);
        return eWatchUIElementPositions;
    }

    @Override
    public EWatchUIType getUIType() {
        return EWatchUIType.ZK_RECT_410_502_P569X;
    }

    @Override
    public int getDefaultImg() {
        return R.drawable.zdial_preview_bg_default1_502;
    }

}
