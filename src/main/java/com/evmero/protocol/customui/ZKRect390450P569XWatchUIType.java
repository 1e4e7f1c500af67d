/*
 * Describes a 390 x 450 rounded-rectangle watch face to the WatchUIType base. Its sizes, corner
 * slots and element images match the ZKRect390450 class; only its UI type constant, its preview
 * background drawable and an explicit small preview radius of 32 differ. Both bitmap hooks return
 * their input untouched, so the fixed sizes here are not applied in this class. getElementImg maps
 * an element type and a corner to a left- or right-facing 450-series drawable.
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

public class ZKRect390450P569XWatchUIType extends WatchUIType {
    @Override
    public Bitmap getBigBitmap(Context mContext, Bitmap mBitmap) {
        // Passes the bitmap through unchanged; nothing here fits it to 390 x 450 or rounds its
        // corners.
        return mBitmap;
    }

    @Override
    public int getBigBitmapWidth() {
        return 390;
    }

    @Override
    public int getBigBitmapHeight() {
        return 450;
    }

    @Override
    public int getBigBitmapRoundedCorner() {
        return 72;
    }

    @Override
    public int getSmallBitmapWidth() {
        // 195 is half of 390, but 221 is not half of 450. The preview is the 171 x 197 content
        // plus the 12 border on each side: 171 + 2 x 12 = 195 and 197 + 2 x 12 = 221.
        return 195;
    }

    @Override
    public int getSmallBitmapHeight() {
        return 221;
    }

    @Override
    public int getSmallBitmapContentWidth() {
        return 171;
    }

    @Override
    public int getSmallBitmapContentHeight() {
        return 197;
    }

    @Override
    public int getSmallBitmapRadius() {
        // Preview radius set to 32 here; the plain ZKRect390450 class does not override this
        // method.
        return 32;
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
        // A fresh bitmap is decoded on every call, and null comes back if the drawable cannot be
        // decoded.
        Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.zdial_preview_bg_450_4);
        return icon;
    }

    @Override
    public List<EWatchUIElementPosition> getSupportPosition() {
        // New list per call holding the four corners only, so callers may change it without
        // affecting later calls.
        List<EWatchUIElementPosition> eWatchUIElementPositions = new ArrayList<>();
        eWatchUIElementPositions.add(EWatchUIElementPosition.LEFT_TOP);
        eWatchUIElementPositions.add(EWatchUIElementPosition.LEFT_BOTTOM);
        eWatchUIElementPositions.add(EWatchUIElementPosition.RIGHT_TOP);
        eWatchUIElementPositions.add(EWatchUIElementPosition.RIGHT_BOTTOM);
        return eWatchUIElementPositions;
    }

    @Override
    public int getElementImg(EWatchUIElementType item, EWatchUIElementPosition position) {
        // res stays 0 whenever the matched case assigns nothing, as for OFF and GAME_1, and for
        // every CENTER slot.
        int res = 0;
        // Top and bottom slots of one side share an image: (HEART, RIGHT_TOP) and (HEART,
        // RIGHT_BOTTOM) both give _hr_450r. A null item or position throws NullPointerException at
        // the switch.
        switch (position) {
            case LEFT_TOP:
            case LEFT_BOTTOM:
                switch (item) {
                    case OFF:
                        break;
                    case BLUETOOTH_BATTERY:
                        res = R.drawable.kdial_edit_function_bt_ba_450l;
                        break;
                    case DATE_STYLE_1:
                        res = R.drawable.kdial_edit_function_date_450l;
                        break;
                    case DATE_STYLE_2:
                        res = R.drawable.kdial_edit_function_date2_450l;
                        break;
                    case STEP:
                        res = R.drawable.kdial_edit_function_step_450l;
                        break;
                    case SLEEP:
                        res = R.drawable.kdial_edit_function_sleep_450l;
                        break;
                    case KCAL:
                        res = R.drawable.kdial_edit_function_calorie_450l;
                        break;
                    case DISTANCE:
                        res = R.drawable.kdial_edit_function_distance_450l;
                        break;
                    case TIME:
                        res = R.drawable.kdial_edit_function_time_450l;
                        break;
                    case HEART:
                        res = R.drawable.kdial_edit_function_hr_450l;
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
                        res = R.drawable.kdial_edit_function_bt_ba_450r;
                        break;
                    case DATE_STYLE_1:
                        res = R.drawable.kdial_edit_function_date_450r;
                        break;
                    case DATE_STYLE_2:
                        res = R.drawable.kdial_edit_function_date2_450r;
                        break;
                    case STEP:
                        res = R.drawable.kdial_edit_function_step_450r;
                        break;
                    case SLEEP:
                        res = R.drawable.kdial_edit_function_sleep_450r;
                        break;
                    case KCAL:
                        res = R.drawable.kdial_edit_function_calorie_450r;
                        break;
                    case DISTANCE:
                        break;
                    case HEART:
                        res = R.drawable.kdial_edit_function_hr_450r;
                        break;
                    case TIME:
                        res = R.drawable.kdial_edit_function_time_450r;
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
    public int getDefaultImg() {
        // Same default drawable as the ZKRect390450 class returns.
        return R.drawable.zdial_preview_bg_default1_450;
    }

    @Override
    public EWatchUIType getUIType() {
        return EWatchUIType.ZK_RECT_390_450_P569X;
    }
}
