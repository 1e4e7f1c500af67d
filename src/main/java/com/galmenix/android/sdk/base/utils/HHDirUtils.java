package com.galmenix.android.sdk.base.utils;

import android.content.Context;

import java.io.File;

/** The SDK's folders in the app's storage. */
public final class HHDirUtils {
    private HHDirUtils() {
    }

    /** A file of the given name in the SDK's temporary folder (made when missing). */
    public static String getTempPath(Context context, String name) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, "hhsdk");
        dir.mkdirs();
        return new File(dir, name).getAbsolutePath();
    }
}
