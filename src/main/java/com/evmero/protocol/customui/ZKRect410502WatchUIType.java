/*
 * Fixes a 410 x 502 rounded-rectangle face's big and small preview sizes, preview background,
 * supported corner slots and UI type, building on JLRect410502WatchUIType. getElementImg is
 * inherited from that parent unchanged. The values match the P569X variant except for the
 * background drawable and the UI type, and this class adds no small-preview radius override.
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

public class ZKRect410502WatchUIType extends JLRect410502WatchUIType {
    @Override
    public Bitmap getBigBitmap(Context mContext, Bitmap mBitmap) {
        // Returns the same bitmap; no fitting to 410 x 502 happens here.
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
        // Content is the small preview less a 12 border on each side: 204 - 24 = 180 and 244 - 24
        // = 220.
        return 180;
    }

    @Override
    public int getSmallBitmapContentHeight() {
        return 220;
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
        // A new bitmap per call, or null if decoding fails.
        Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.zdial_preview_bg_502_2);
        return icon;
    }

    @Override
    public List<EWatchUIElementPosition> getSupportPosition() {
        // Built afresh on each call and limited to the four corners.
        List<EWatchUIElementPosition> eWatchUIElementPositions = new ArrayList<>();
        eWatchUIElementPositions.add(EWatchUIElementPosition.LEFT_TOP);
        eWatchUIElementPositions.add(EWatchUIElementPosition.LEFT_BOTTOM);
        eWatchUIElementPositions.add(EWatchUIElementPosition.RIGHT_TOP);
        eWatchUIElementPositions.add(EWatchUIElementPosition.RIGHT_BOTTOM);
        return eWatchUIElementPositions;
    }

    @Override
    public EWatchUIType getUIType() {
        return EWatchUIType.ZK_RECT_410_502;
    }

    @Override
    public int getDefaultImg() {
        return R.drawable.zdial_preview_bg_default1_502;
    }

}
