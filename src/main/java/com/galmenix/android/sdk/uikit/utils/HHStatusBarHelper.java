/*
 * Lets an activity's content draw under a transparent status bar, through one static call on its
 * window.
 */
package com.galmenix.android.sdk.uikit.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class HHStatusBarHelper {
    private HHStatusBarHelper() {
    }

    /** Lays the screen out under a transparent status bar. */
    public static void translucent(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag overrides setStatusBarColor, so it is cleared; the next flag lets
        // the window paint the bar at all.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
