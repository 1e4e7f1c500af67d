/*
 * Parses "yyyy-MM-dd HH:mm:ss" text into epoch milliseconds, and splits a millisecond difference
 * into whole days plus the hours, minutes and seconds left over.
 */
package com.galmenix.android.sdk.module.video.comment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DataFormatUtil {
    public static final String simple = "yyyy-MM-dd HH:mm:ss";
    public static final String hourMine = "HH:mm";
    public static final String mouthDay = "MM月dd日";

    /**
     * Uses the default time zone; unparseable or null input prints the stack trace and yields 0.
     */
    public static long simpleParseTime(String timeStr) {
        SimpleDateFormat parser = new SimpleDateFormat(simple);
        long result = 0;
        try {
            Date time = parser.parse(timeStr);
            result = time.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            result = 0;
        }
        return result;
    }

    /**
     * Example: a gap of 90061000 ms is 90061 s, giving 1 day here, then 3661 s left for 1 hour, 61
     * s for 1 minute and 1 second.
     */
    public static int getDaySpace(long end, long start) {
        return (int) ((end - start) / 1000 / (24 * 60 * 60));
    }

    public static int getHourSpace(long end, long start) {
        return (int) ((end - start) / 1000 % (24 * 60 * 60)) / (60 * 60);
    }

    public static int getMinuteSpace(long end, long start) {
        return (int) ((end - start) / 1000 % (24 * 60 * 60) % (60 * 60)) / 60;
    }

    public static int getSecondSpace(long end, long start) {
        return (int) ((end - start) / 1000 % (24 * 60 * 60) % (60 * 60)) % 60 % 60;
    }
}
