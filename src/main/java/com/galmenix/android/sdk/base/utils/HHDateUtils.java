package com.galmenix.android.sdk.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HHDateUtils {

    /** A millisecond time in the given pattern, in the default time zone, e.g. "HH:mm" gives "14:00". */
    public static String formatTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
