/*
 * Describes a round 360 x 360 watch face to the WatchUIType base and reports itself as round. It
 * builds the full-size image by scaling the given bitmap and laying a decoded cover image over it.
 * It sizes a 180 x 180 preview whose 160 x 160 content sits inside a 10 border. Elements can go
 * only in the three center slots.
 */
package com.evmero.protocol.customui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.evmero.protocol.R;
import com.evmero.protocol.model.enums.EWatchUIElementPosition;
import com.evmero.protocol.model.enums.EWatchUIElementType;
import com.evmero.protocol.model.enums.EWatchUIType;

import java.util.ArrayList;
import java.util.List;

public class ZKRound360WatchUIType extends WatchUIType {

    @Override
    public Boolean isRoundScreen() {
        return true;
    }

    @Override
    public Bitmap getBigBitmap(Context mContext, Bitmap mBitmap) {
        // The picture and the cover are both scaled to the same 360 x 360 frame, so they line up
        // pixel for pixel when drawn at 0,0.
        int frameBitmapWidth = getBigBitmapWidth();
        int frameBitmapHeight = getBigBitmapHeight();
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(mBitmap, frameBitmapWidth, frameBitmapHeight, true);
        Bitmap maskBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.round_360_360_cover_rect_round);
        Bitmap scaledMaskBitmap = Bitmap.createScaledBitmap(maskBitmap, frameBitmapWidth, frameBitmapHeight, true);
        // The result takes the cover's bitmap config. The picture is drawn first and the cover
        // second, so the cover lies on top; swapping the two draw calls would hide the cover under
        // the picture.
        Bitmap composedBitmap = Bitmap.createBitmap(frameBitmapWidth, frameBitmapHeight, scaledMaskBitmap.getConfig());
        Canvas canvas = new Canvas(composedBitmap);
        canvas.drawBitmap(scaledBitmap, 0, 0, null);
        canvas.drawBitmap(scaledMaskBitmap, 0, 0, null);
        return composedBitmap;

    }

    @Override
    public int getBigBitmapWidth() {
        return 360;
    }

    @Override
    public int getBigBitmapHeight() {
        return 360;
    }


    @Override
    public int getSmallBitmapWidth() {
        return 180;
    }

    @Override
    public int getSmallBitmapHeight() {
        return 180;
    }

    @Override
    public int getSmallBitmapContentWidth() {
        // 10 + 160 + 10 = 180, using the border from getSmallBroad.
        return 160;
    }

    @Override
    public int getSmallBitmapContentHeight() {
        return 160;
    }

    @Override
    public int getSmallBroad() {
        return 10;
    }

    @Override
    public Bitmap getSmallBitmap(Bitmap mBitmap) {
        // Returns the input unchanged; no scaling to 160 x 160 happens here.
        return mBitmap;
    }

    @Override
    public Bitmap getSmallBackgroundBitmap(Context mContext) {
        // Decodes a new bitmap on each call; null if the drawable cannot be decoded.
        Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.zdial360_preview_bg_circle1);
        return icon;
    }

    @Override
    public List<EWatchUIElementPosition> getSupportPosition() {
        // Only the three center slots, in a new list per call.
        List<EWatchUIElementPosition> eWatchUIElementPositions = new ArrayList<>();
        eWatchUIElementPositions.add(EWatchUIElementPosition.CENTER_TOP);
        eWatchUIElementPositions.add(EWatchUIElementPosition.CENTER_CENTER);
        eWatchUIElementPositions.add(EWatchUIElementPosition.CENTER_BOTTOM);
        return eWatchUIElementPositions;
    }

    @Override
    public int getElementImg(EWatchUIElementType item, EWatchUIElementPosition position) {
        // 0 means no image and is returned for OFF, GAME_1 and any other type without a case. A
        // null item throws NullPointerException; position is never read.
        int res = 0;
        // The image depends only on the element type, not on its position
        switch (item) {
            case BLUETOOTH_BATTERY:
                res = R.drawable.round_360_360_battery;
                break;
            case DATE_STYLE_1:
                res = R.drawable.round_360_360_datestyle_1;
                break;
            case DATE_STYLE_2:
                res = R.drawable.round_360_360_datestyle_2;
                break;
            case STEP:
                res = R.drawable.round_360_360_step;
                break;
            case SLEEP:
                res = R.drawable.round_360_360_sleep;
                break;
            case KCAL:
                res = R.drawable.round_360_360_calorie;
                break;
            case HEART:
                res = R.drawable.round_360_360_heart;
                break;
            case DISTANCE:
                res = R.drawable.round_360_360_distance;
                break;
            case TIME:
                res = R.drawable.round_360_360_time;
                break;
            default:
                break;
        }
        return res;
    }


    @Override
    public EWatchUIType getUIType() {
        return EWatchUIType.ZK_ROUND_360;
    }

    @Override
    public int getDefaultImg() {
        return R.drawable.zdial360_preview_bg_default2;
    }
}
