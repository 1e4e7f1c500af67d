// Stand-in for the logger library com.orhanobut.logger (not served as a jar): the calls the code makes,
// written to the Android log (which the start prints) under the tag "HH".
package com.orhanobut.logger;

import android.util.Log;

/**
 * Logs without any adapter, unlike the library, which prints nothing until one is added.
 */
public final class Logger {
    private static final String TAG = "HH";

    private Logger() {
    }

    public static void d(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void d(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void i(String message, Object... args) {
        Log.i(TAG, format(message, args));
    }

    public static void w(String message, Object... args) {
        Log.w(TAG, format(message, args));
    }

    public static void e(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    public static void e(Throwable throwable, String message, Object... args) {
        Log.e(TAG, format(message, args), throwable);
    }

    /** Formats like String.format; arguments the message has no place for are appended. */
    private static String format(String message, Object... args) {
        if (args == null || args.length == 0) return String.valueOf(message);
        try {
            String text = String.format(String.valueOf(message), args);
            if (!text.equals(message)) return text;
        } catch (RuntimeException ignored) {
            // not a format string: the arguments are appended
        }
        // Appending leftovers is this stub's own; the library uses String.format alone.
        StringBuilder sb = new StringBuilder(String.valueOf(message));
        for (Object a : args) sb.append(' ').append(a);
        return sb.toString();
    }
}
