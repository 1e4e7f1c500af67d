/*
 * Hands out main-looper Handlers, either a new one per call or one lazily created shared instance;
 * neither method uses the context argument.
 */
package com.galmenix.android.sdk.uikit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Handlers on the main thread. */
public final class Handlers {
    private static Handler sShared;

    private Handlers() {
    }

    public static Handler newHandler(Context context) {
        return new Handler(Looper.getMainLooper());
    }

    public static synchronized Handler sharedHandler(Context context) {
        // Synchronized so that concurrent first calls still create only one handler.
        if (sShared == null) sShared = new Handler(Looper.getMainLooper());
        return sShared;
    }
}
