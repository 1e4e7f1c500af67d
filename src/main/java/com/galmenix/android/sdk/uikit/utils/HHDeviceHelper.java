/*
 * Classifies the device by the screen size class in its current configuration.
 */
package com.galmenix.android.sdk.uikit.utils;

import android.content.Context;
import android.content.res.Configuration;

public final class HHDeviceHelper {
    private HHDeviceHelper() {
    }

    /** A large or extra-large screen. */
    public static boolean isTablet(Context context) {
        // Masks out the size bits and compares them: LARGE and XLARGE pass, while NORMAL and SMALL
        // do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
