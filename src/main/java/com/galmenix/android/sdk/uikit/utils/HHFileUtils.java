package com.galmenix.android.sdk.uikit.utils;

import android.text.TextUtils;

import java.util.Locale;

/** File kinds told by the name's extension. */
public class HHFileUtils {

    public static boolean isPdf(String path) {
        return ext(path).equals("pdf");
    }

    public static boolean isVideo(String path) {
        switch (ext(path)) {
            case "mp4":
            case "3gp":
            case "mov":
            case "mkv":
            case "webm":
            case "avi":
                return true;
            default:
                return false;
        }
    }

    private static String ext(String path) {
        if (TextUtils.isEmpty(path)) return "";
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        int dot = path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
