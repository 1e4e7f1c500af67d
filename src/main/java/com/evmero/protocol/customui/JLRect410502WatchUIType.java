/*
 * Maps an element and a corner slot to a drawable. The slot only chooses which side's image set is
 * used, since the top and bottom slots on one side share their images. Subclasses supply the rest
 * of WatchUIType.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.R;
import com.evmero.protocol.model.enums.EWatchUIElementPosition;
import com.evmero.protocol.model.enums.EWatchUIElementType;

/**
 * The 410 x 502 rectangular layouts (ZKRect410502WatchUIType and its P569X variant): the element
 * images of their four corner slots, "502l" on the left side and "502r" on the right.
 */
public abstract class JLRect410502WatchUIType extends WatchUIType {

    /**
     * Picks the side first and then the item; every pairing not listed falls through to the
     * initial 0. Example: STEP in RIGHT_BOTTOM gives kdial_edit_function_step_502r, the same image
     * as in RIGHT_TOP.
     */
    @Override
    public int getElementImg(EWatchUIElementType item, EWatchUIElementPosition position) {
        // 0, meaning no image, for OFF, GAME_1 and the centre positions.
        int res = 0;
        switch (position) {
            case LEFT_TOP:
            case LEFT_BOTTOM:
                // Nine items have left-side images, and any item not listed leaves res at 0.
                switch (item) {
                    case BLUETOOTH_BATTERY:
                        res = R.drawable.kdial_edit_function_bt_ba_502l;
                        break;
                    case DATE_STYLE_1:
                        res = R.drawable.kdial_edit_function_date_502l;
                        break;
                    case DATE_STYLE_2:
                        res = R.drawable.kdial_edit_function_date2_502l;
                        break;
                    case STEP:
                        res = R.drawable.kdial_edit_function_step_502l;
                        break;
                    case SLEEP:
                        res = R.drawable.kdial_edit_function_sleep_502l;
                        break;
                    case KCAL:
                        res = R.drawable.kdial_edit_function_calorie_502l;
                        break;
                    case HEART:
                        res = R.drawable.kdial_edit_function_hr_502l;
                        break;
                    case DISTANCE:
                        res = R.drawable.kdial_edit_function_distance_502l;
                        break;
                    case TIME:
                        res = R.drawable.kdial_edit_function_time_502l;
                        break;
                    default:
                        break;
                }
                break;
            case RIGHT_TOP:
            case RIGHT_BOTTOM:
                // The same nine items as the left side, with the right-side variants.
                switch (item) {
                    case BLUETOOTH_BATTERY:
                        res = R.drawable.kdial_edit_function_bt_ba_502r;
                        break;
                    case DATE_STYLE_1:
                        res = R.drawable.kdial_edit_function_date_502r;
                        break;
                    case DATE_STYLE_2:
                        res = R.drawable.kdial_edit_function_date2_502r;
                        break;
                    case STEP:
                        res = R.drawable.kdial_edit_function_step_502r;
                        break;
                    case SLEEP:
                        res = R.drawable.kdial_edit_function_sleep_502r;
                        break;
                    case KCAL:
                        res = R.drawable.kdial_edit_function_calorie_502r;
                        break;
                    case HEART:
                        res = R.drawable.kdial_edit_function_hr_502r;
                        break;
                    case DISTANCE:
                        res = R.drawable.kdial_edit_function_distance_502r;
                        break;
                    case TIME:
                        res = R.drawable.kdial_edit_function_time_502r;
                        break;
                    default:
                        break;
                }
                break;
            // Any position other than the four corners is not looked up at all.
            default:
                break;
        }
        return res;
    }
}
