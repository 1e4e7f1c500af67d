/*
 * Describes a 368 x 448 rounded-rectangle watch face to the WatchUIType base. It gives fixed sizes
 * for the full face and its small preview, a preview background decoded from resources, the corner
 * slots where elements may sit, and the drawable that shows each element type in a slot. Both
 * bitmap hooks hand back the bitmap they receive, so no scaling or masking is done in this class.
 * getSupportPosition lists only the four corners. getElementImg gives a drawable only for those
 * corners, picking a left- or right-facing image by side.
 */
package com.evmero.protocol.customui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evmero.protocol.R;
import com.evmero.protocol.model.enums.EWatchUIElementPosition;
import com.evmero.protocol.model.enums.EWatchUIElementType;
import com.evmero.protocol.model.enums.EWatchUIType;

import java.util.ArrayList;
import java.util.List;

public class ZKRect368448WatchUIType extends WatchUIType {
    @Override
    public Bitmap getBigBitmap(Context mContext, Bitmap mBitmap) {
        return mBitmap;
    }

    @Override
    public int getBigBitmapWidth() {
        return 368;
    }

    @Override
    public int getBigBitmapHeight() {
        return 448;
    }

    @Override
    public int getBigBitmapRoundedCorner() {
        return 56;
    }

    @Override
    public int getSmallBitmapWidth() {
        return 208;
    }

    @Override
    public int getSmallBitmapHeight() {
        return 248;
    }

    @Override
    public int getSmallBitmapContentWidth() {
        // 208 - 2 x 12, like the height: the content keeps the face's 368 x 448 proportions.
        return 184;
    }

    @Override
    public int getSmallBitmapContentHeight() {
        // Half of 448, just as 184 is half of 368, so the preview content is the full face at one
        // half scale.
        return 224;
    }

    @Override
    public int getSmallBroad() {
        // Border around the preview content. Changing it without changing the sizes above breaks
        // 208 = 184 + 2 x 12 and 248 = 224 + 2 x 12.
        return 12;
    }

    @Override
    public Bitmap getSmallBitmap(Bitmap mBitmap) {
        // Returns the input unchanged; nothing here scales it to the 184 x 224 content size.
        return mBitmap;
    }

    @Override
    public Bitmap getSmallBackgroundBitmap(Context mContext) {
        // Decodes a new bitmap from the drawable on every call, so each caller gets its own
        // object. BitmapFactory returns null if the resource cannot be decoded.
        Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.zdial_preview_bg_368_1);
        return icon;
    }

    @Override
    public List<EWatchUIElementPosition> getSupportPosition() {
        // A new list is built on each call, so a caller that edits it does not change what later
        // calls return. The three center slots are not offered on this face.
        List<EWatchUIElementPosition> eWatchUIElementPositions = new ArrayList<>();
        eWatchUIElementPositions.add(EWatchUIElementPosition.LEFT_TOP);
        eWatchUIElementPositions.add(EWatchUIElementPosition.LEFT_BOTTOM);
        eWatchUIElementPositions.add(EWatchUIElementPosition.RIGHT_TOP);
        eWatchUIElementPositions.add(EWatchUIElementPosition.RIGHT_BOTTOM);
        return eWatchUIElementPositions;
    }

    @Override
    public int getElementImg(EWatchUIElementType item, EWatchUIElementPosition position) {
        // res stays 0, meaning no image, for OFF, GAME_1, any type without a case, and every
        // CENTER position. A null item or position throws NullPointerException when switched on.
        int res = 0;
        // Top and bottom of one side share an image. For example, (STEP, LEFT_TOP) and (STEP,
        // LEFT_BOTTOM) both give the _step_368l drawable, while (STEP, RIGHT_TOP) gives
        // _step_368r.
        switch (position) {
            case LEFT_TOP:
            case LEFT_BOTTOM:
                switch (item) {
                    case OFF:
                        break;
                    case BLUETOOTH_BATTERY:
                        res = R.drawable.kdial_edit_function_bt_ba_368l;
                        break;
                    case DATE_STYLE_1:
                        res = R.drawable.kdial_edit_function_date_368l;
                        break;
                    case DATE_STYLE_2:
                        res = R.drawable.kdial_edit_function_date2_368l;
                        break;
                    case STEP:
                        res = R.drawable.kdial_edit_function_step_368l;
                        break;
                    case SLEEP:
                        res = R.drawable.kdial_edit_function_sleep_368l;
                        break;
                    case KCAL:
                        res = R.drawable.kdial_edit_function_calorie_368l;
                        break;
                    case HEART:
                        res = R.drawable.kdial_edit_function_hr_368l;
                        break;
                    case DISTANCE:
                        res = R.drawable.kdial_edit_function_distance_368l;
                        break;
                    case TIME:
                        res = R.drawable.kdial_edit_function_time_368l;
                        break;
                    case GAME_1:
                        break;
                }
                break;
            case RIGHT_TOP:
            case RIGHT_BOTTOM:
                switch (item) {
                    case OFF:
                        break;
                    case BLUETOOTH_BATTERY:
                        res = R.drawable.kdial_edit_function_bt_ba_368r;
                        break;
                    case DATE_STYLE_1:
                        res = R.drawable.kdial_edit_function_date_368r;
                        break;
                    case DATE_STYLE_2:
                        res = R.drawable.kdial_edit_function_date2_368r;
                        break;
                    case STEP:
                        res = R.drawable.kdial_edit_function_step_368r;
                        break;
                    case SLEEP:
                        res = R.drawable.kdial_edit_function_sleep_368r;
                        break;
                    case KCAL:
                        res = R.drawable.kdial_edit_function_calorie_368r;
                        break;
                    case HEART:
                        res = R.drawable.kdial_edit_function_hr_368r;
                        break;
                    case DISTANCE:
                        res = R.drawable.kdial_edit_function_distance_368r;
                        break;
                    case TIME:
                        res = R.drawable.kdial_edit_function_time_368r;
                        break;
                    case GAME_1:
                        break;
                }
                break;
            case CENTER_TOP:
            case CENTER_CENTER:
            case CENTER_BOTTOM:
                break;
        }
        return res;
    }

    @Override
    public EWatchUIType getUIType() {
        return EWatchUIType.ZK_RECT_368_448;
    }

    @Override
    public int getDefaultImg() {
        // Returned as a drawable id, not a decoded bitmap as in getSmallBackgroundBitmap.
        return R.drawable.zdial_preview_bg_default1_368;
    }
}
