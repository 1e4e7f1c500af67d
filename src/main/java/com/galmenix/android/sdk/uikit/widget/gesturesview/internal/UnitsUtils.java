/*
 * Converts dp to pixels with the display density: 16 dp at density 2 gives 32.0 px, kept as a
 * float.
 */
package com.galmenix.android.sdk.uikit.widget.gesturesview.internal;

import android.content.Context;
import android.util.TypedValue;

public class UnitsUtils {

    /** dp to pixels. */
    public static float toPixels(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
