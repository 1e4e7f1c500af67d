/*
 * Supplies the WatchUIType base with the fixed geometry and drawables of a 390 x 450
 * rounded-rectangle face. These cover the big and small preview sizes, the preview background, the
 * four corner slots an element can occupy, and the image for each element in a slot. Both bitmap
 * hooks return what they are given, so nothing is scaled or cropped in this class. It does not
 * override getSmallBitmapRadius, so that value comes from the base class. It also uses a different
 * preview background from the P569X variant.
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

public class ZKRect390450WatchUIType extends WatchUIType {
    @Override
    public Bitmap getBigBitmap(Context mContext, Bitmap mBitmap) {
        // Identity pass-through; the incoming bitmap is not fitted to 390 x 450 here.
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
        return 195;
    }

    @Override
    public int getSmallBitmapHeight() {
        return 221;
    }

    @Override
    public int getSmallBitmapContentWidth() {
        // The preview frame adds the 12 border from getSmallBroad to each side of the content: 195
        // - 2 x 12 = 171 wide and 221 - 2 x 12 = 197 tall.
        return 171;
    }

    @Override
    public int getSmallBitmapContentHeight() {
        return 197;
    }

    @Override
    public int getSmallBroad() {
        return 12;
    }

    @Override
    public Bitmap getSmallBitmap(Bitmap mBitmap) {
        // Returns the same bitmap it receives; no scaling to 171 x 197 happens here.
        return mBitmap;
    }

    @Override
    public Bitmap getSmallBackgroundBitmap(Context mContext) {
        // Decoded anew on each call, giving a separate bitmap every time, or null if the drawable
        // cannot be decoded.
        Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.zdial_preview_bg_450_1);
        return icon;
    }

    @Override
    public List<EWatchUIElementPosition> getSupportPosition() {
        // A new list on every call, holding only the four corner slots.
        List<EWatchUIElementPosition> eWatchUIElementPositions = new ArrayList<>();
        eWatchUIElementPositions.add(EWatchUIElementPosition.LEFT_TOP);
        eWatchUIElementPositions.add(EWatchUIElementPosition.LEFT_BOTTOM);
        eWatchUIElementPositions.add(EWatchUIElementPosition.RIGHT_TOP);
        eWatchUIElementPositions.add(EWatchUIElementPosition.RIGHT_BOTTOM);
        return eWatchUIElementPositions;
    }

    @Override
    public int getElementImg(EWatchUIElementType item, EWatchUIElementPosition position) {
        // 0 is the no-image result. It is kept when the matched case sets nothing, as for OFF and
        // GAME_1, and for every CENTER position.
        int res = 0;
        // Left slots use the _450l images and right slots the _450r ones. For example,
        // (DATE_STYLE_2, LEFT_BOTTOM) gives _date2_450l, the same as LEFT_TOP. A null argument
        // throws NullPointerException.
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
        // The P569X variant returns this same drawable id.
        return R.drawable.zdial_preview_bg_default1_450;
    }

    @Override
    public EWatchUIType getUIType() {
        return EWatchUIType.ZK_RECT_390_450;
    }
}
