/*
 * Saves a bitmap to the app's cache directory, and classifies a path or URL by its extension after
 * stripping any query string.
 */
package com.galmenix.android.sdk.uikit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import java.util.Locale;

/** File kinds told by the name's extension. */
public class HHFileUtils {

    /** Writes the bitmap as a JPEG named name in the app's cache; the file's path, or null when it could not be written. */
    public static String saveBitmap(Context context, Bitmap bitmap, String name) {
        // An existing file with the same name is overwritten.
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG quality 90 of 100; try-with-resources closes the stream whether this returns a
            // path or null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean isPdf(String path) {
        // Exact match on the lowercased extension, so doc.PDF?x=1 counts as a PDF.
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
        // The query part is cut first, so a URL like a.mp4?t=3 yields mp4.
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        int dot = path.lastIndexOf('.');
        // With no dot the extension is empty; the text after the last dot is lowercased with the
        // root locale, so the device language's case rules do not apply.
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
