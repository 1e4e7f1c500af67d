package app.codec;

import android.text.TextUtils;

import com.evmero.protocol.model.datas.TimeData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time utility functions for date parsing, formatting, validation, and comparison
 */
public class DateUtil {

    /**
     * Standard format: yyyy-MM-dd-HH:mm (year-month-day-hour:minute)
     * Shared instance used by isValidDateTimeMinute.
     */
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd-HH:mm");

    // ─────────────────────────── Format validation ───────────────────────────

    /**
     * Validate whether a string can be parsed as a "yyyy-MM-dd-HH:mm" date-time.
     * Strict mode is enabled: format must match exactly (e.g. "2024-01-01-12:00").
     *
     * @param dateStr the date string to validate
     * @return true if parsing succeeds; false if the format doesn't match or is an invalid date (e.g. February 30)
     */
    public static boolean isValidDateTimeMinute(String dateStr) {
        try {
            // Strictness is set again on each call because the formatter is a shared static
            // instance. DateFormat.parse(String) stops after a valid prefix, so
            // "2024-01-01-12:00xyz" also returns true.
            DATE_TIME_FORMAT.setLenient(false); // reject invalid dates like 2024-02-30
            DATE_TIME_FORMAT.parse(dateStr);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Validate whether a string matches the given SimpleDateFormat pattern, with no leniency allowed.
     *
     * @param timeStr     the date string to validate
     * @param formatStyle the format pattern to expect (e.g. "yyyy-MM-dd")
     * @return true if parsing succeeds and the date is valid; false otherwise
     */
    public static boolean isValidDateWithPattern(String timeStr, String formatStyle) {
        // A malformed pattern throws IllegalArgumentException here, outside the try, so it reaches
        // the caller.
        SimpleDateFormat sdf = new SimpleDateFormat(formatStyle);
        try {
            sdf.setLenient(false); // reject invalid dates like February 30
            sdf.parse(timeStr);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Validate whether a yyyy-MM-dd HH:mm:ss string is a valid date and time (using a temporary SimpleDateFormat instance).
     *
     * @param dateStr the date string to validate
     * @return true if parsing succeeds; false if the format doesn't match or the date is invalid
     */
    public static boolean isValidDateTimeSeconds(String dateStr) {
        // The date and time are separated by a space here, unlike the hyphen-separated patterns
        // above.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            sdf.setLenient(false);
            sdf.parse(dateStr);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Validate whether a TimeData object's date and time information is valid (using the "yyyy-MM-dd-HH:mm" format).
     */
    public static boolean isValidDateAndClock(TimeData timeData) {
        return isValidDateTimeMinute(timeData.getDateAndClockForDb());
    }

    /**
     * Validate whether a TimeData object's date and time information is valid (using the "yyyy-MM-dd-HH:mm:ss" format).
     */
    public static boolean isValidDateAndClockAndSecond(TimeData timeData) {
        // This pattern uses a hyphen before the hour, so a string built for isValidDateTimeSeconds
        // (space-separated) fails here.
        return isValidDateWithPattern(timeData.getDateAndClockAndSecondForDb(), "yyyy-MM-dd-HH:mm:ss");
    }

    // ─────────────────────────── String → Date parsing ───────────────────────────

    /**
     * Parse a "yyyy-MM-dd" string into a Date object.
     * Returns the current date if the input is null, empty, or has an invalid format.
     * Note: creates a new SimpleDateFormat on every call.
     */
    public static Date parseDate(String dateStr) {
        // The fallback is the current instant, including the time of day. Callers cannot tell a
        // parse failure from a real date.
        Date date = new Date(); // default: current time
        if (null != dateStr && dateStr.length() != 0) {
            // The formatter is lenient by default, so "2024-02-30" rolls over to March 1 instead
            // of failing.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                date = sdf.parse(dateStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * Parse a "yyyy-MM-dd HH:mm:ss" string into a Date object.
     * The input dateTimeStr must use a space (not a hyphen) to separate the date from the time.
     * Returns the current date if the input is null, empty, or has an invalid format.
     */
    public static Date parseDateTime(String dateTimeStr) {
        Date date = new Date();
        if (null != dateTimeStr && dateTimeStr.length() != 0) {
            // Unlike parseDate, this formatter uses Locale.US. A failed parse also falls back to
            // the current instant.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            try {
                date = sdf.parse(dateTimeStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * Parse a "yyyy-MM-dd" string into a TimeData object (only year, month, and day are set).
     * Returns a default TimeData if the input string is shorter than 10 characters.
     */
    public static TimeData parseTimeData(String dateTimeStr) {
        TimeData timeData = new TimeData();
        // Null input throws NullPointerException. Only the length is checked, not the separators
        // at positions 4 and 7. Non-numeric parts become 0: "2024-03-05" gives 2024, 3, 5.
        if (dateTimeStr.length() < 10) {
            return timeData;
        }
        int year = parseIntSafe(dateTimeStr.substring(0, 4));   // characters 0-3: year
        int month = parseIntSafe(dateTimeStr.substring(5, 7));  // characters 5-6: month
        int day = parseIntSafe(dateTimeStr.substring(8, 10));   // characters 8-9: day
        timeData.setYear(year);
        timeData.setMonth(month);
        timeData.setDay(day);
        return timeData;
    }

    // ─────────────────────────── Date computation ───────────────────────────

    /**
     * Calculate the number of whole days between two "yyyy-MM-dd" dates dateStr2 - dateStr1.
     * Note: the difference is computed in days, truncated from milliseconds to a round number of days (not calendar days).
     *
     * @return number of days from dateStr1 to dateStr2 (may be negative)
     */
    public static int daysBetween(String dateStr1, String dateStr2) {
        Date date1 = parseDate(dateStr1);
        Date date2 = parseDate(dateStr2);
        // Integer division truncates toward zero. "2024-03-01" to "2024-03-03" is 172800000 ms,
        // giving 2. An invalid string falls back to the current time of day, which skews the
        // result.
        return (int) ((date2.getTime() - date1.getTime()) / 1000 / 60 / 60 / 24); // milliseconds → days
    }

    /**
     * Calculate the number of whole minutes between two "yyyy-MM-dd HH:mm:ss" date-times dateStr2 - dateStr1.
     *
     * @return total minutes from dateStr1 to dateStr2 (may be negative)
     */
    public static int minutesBetween(String dateStr1, String dateStr2) {
        Date date1 = parseDateTime(dateStr1);
        Date date2 = parseDateTime(dateStr2);
        // Leftover seconds are truncated toward zero. A difference of 90 s gives 1, and -90 s
        // gives -1.
        return (int) ((date2.getTime() - date1.getTime()) / 1000 / 60); // milliseconds → minutes
    }

    // ─────────────────────────── Current time, today, yesterday, etc. ───────────────────────────

    /**
     * Get the current date and time in "yyyy-MM-dd HH:mm:ss" format.
     */
    public static String getCurrentDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * Get today's or a relative date's date string in yyyy-MM-dd format.
     *
     * @param i day offset: 0 = today, 1 = tomorrow, -1 = yesterday
     */
    public static String getDateOffsetByDays(int i) {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add carries across months and years, so -1 from 2024-03-01 gives 2024-02-29.
        calendar.add(Calendar.DATE, i); // add the offset to today's date
        date = calendar.getTime();
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        return dateformat.format(date);
    }

    /**
     * Get the current date string in yyyy-MM-dd format (shortcut for getDateOffsetByDays(0)).
     */
    public static String getToday() {
        return getDateOffsetByDays(0);
    }

    /**
     * Get yesterday's date string in yyyy-MM-dd format (shortcut for getDateOffsetByDays(-1)).
     */
    public static String getYesterday() {
        return getDateOffsetByDays(-1);
    }

    /**
     * Get the date string from two days ago in yyyy-MM-dd format (shortcut for getDateOffsetByDays(-2)).
     */
    public static String getDayBeforeYesterday() {
        return getDateOffsetByDays(-2);
    }

    // ─────────────────────────── Date offset ───────────────────────────

    /**
     * Add a specified number of days to a "yyyy-MM-dd" date string, with negative numbers meaning a decrement.
     * Return format is also yyyy-MM-dd; if parsing fails, the stack trace is printed and
     * Calendar.setTime(null) throws a NullPointerException.
     */
    public static String addDaysToDate(String time, int num) {
        Date date = null;
        // The same formatter parses and formats, so the output keeps the input pattern. It is
        // lenient, so out-of-range days roll over.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = formatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, num);
        date = calendar.getTime();
        return formatter.format(date);
    }

    // ─────────────────────────── Safe parsing (internal utility) ───────────────────────────

    /**
     * Safely convert a string to int (via float): returns 0 if the string is null, empty, or not a number.
     * Non-numeric strings (e.g. "abc") cannot be parsed by Float.valueOf, so the exception is caught and 0 returned.
     *
     * @return int parsed from the float value
     */
    public static int parseIntSafe(String str) {
        // TextUtils.isEmpty covers both null and "".
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        float value = 0;
        try {
            // Going through float accepts decimals and truncates toward zero: "12.9" gives 12 and
            // "-3.7" gives -3. Float precision turns "16777217" into 16777216, "NaN" gives 0, and
            // values beyond int saturate at Integer.MAX_VALUE or MIN_VALUE.
            value = Float.valueOf(str);
        } catch (Exception e) {
        }
        return (int) value;
    }
}
