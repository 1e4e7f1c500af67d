package com.galmenix.android.sdk.common;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen's longer and shorter side in pixels. */
public final class HHScreenUtil {
    private HHScreenUtil() {
    }

    public static int getMaxScreen(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    public static int getMinScreen(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }
}
