package com.galmenix.android.sdk.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class HHActivityCompat {

    /** True when the context's Activity is finishing or destroyed (or there is no context). */
    public static boolean isDead(Context context) {
        if (context == null) return true;
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) break;
            context = base;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }
}
