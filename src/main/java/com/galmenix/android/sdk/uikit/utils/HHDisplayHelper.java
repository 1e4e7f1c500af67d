/*
 * Converts dp and sp to pixels with the current display metrics and reports the screen size in
 * pixels.
 */
package com.galmenix.android.sdk.uikit.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public final class HHDisplayHelper {
    private HHDisplayHelper() {
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, int sp) {
        // Same rounding, with scaledDensity, which includes the user's font scale.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Taken from the current display metrics, so it follows the current orientation.
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
