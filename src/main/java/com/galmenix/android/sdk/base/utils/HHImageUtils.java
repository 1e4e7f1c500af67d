package com.galmenix.android.sdk.base.utils;

import android.content.Context;

/** Paths of the pictures the SDK takes. */
public final class HHImageUtils {
    private HHImageUtils() {
    }

    /** A new picture file in the temporary folder, named by the time. */
    public static String createImagePath(Context context) {
        return HHDirUtils.getTempPath(context, System.currentTimeMillis() + ".jpg");
    }
}
