/*
 * Carries a calendar date and clock time between the watch protocol and the app. It is built from
 * the phone's clock or a Unix timestamp, and formatted into fixed-width strings used as database
 * keys. All conversion from Calendar goes through the private from method, which shifts Calendar's
 * zero-based month to 1-12; isLeadTime shifts it back. Every field is mutable and unchecked, so
 * any value set through a setter is formatted and compared as given.
 */
package com.evmero.protocol.model.datas;

import java.util.Calendar;
import java.util.Locale;

/**
 * A date and clock time as the watch sends it (month 1 to 12, 24-hour clock).
 */
public class TimeData {
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;

    public TimeData() {
    }

    /**
     * Only the clock is set here; year, month and day stay 0, so getDateForDb gives "0000-00-00".
     */
    public TimeData(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public TimeData(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public static int getSysYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getSysHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getSysMiute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    /** The local time of a Unix timestamp in seconds. */
    public static TimeData getTimeBeanByTimestampSecond(int timestampSecond) {
        Calendar calendar = Calendar.getInstance();
        // Multiplying by the long 1000L makes the product a long, so timestamps above about
        // 2,147,483 seconds do not overflow int milliseconds.
        calendar.setTimeInMillis(timestampSecond * 1000L);
        return from(calendar);
    }

    private static TimeData from(Calendar c) {
        // Calendar.MONTH counts from 0, so adding 1 gives the 1-12 month this class stores; a raw
        // month value of 2 becomes 3.
        return new TimeData(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }

    /** Sets every field to now. */
    public void setCurrentTime() {
        // All six fields are copied from one Calendar snapshot, so they come from the same instant
        // and none can roll over between separate reads.
        TimeData now = from(Calendar.getInstance());
        year = now.year;
        month = now.month;
        day = now.day;
        hour = now.hour;
        minute = now.minute;
        second = now.second;
    }

    /** True when this time lies after now. */
    public boolean isLeadTime() {
        Calendar calendar = Calendar.getInstance();
        // Subtracting 1 turns the stored 1-12 month back into Calendar's zero-based month; the
        // comparison uses the default time zone, as from does.
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar.getTimeInMillis() > System.currentTimeMillis();
    }

    /** "yyyy-MM-dd" */
    public String getDateForDb() {
        // Locale.ROOT keeps ASCII digits whatever the phone's locale; each part is zero-padded, so
        // month 3 and day 7 become 03 and 07.
        return String.format(Locale.ROOT, "%04d-%02d-%02d", year, month, day);
    }

    /** "yyyy-MM-dd-HH:mm" */
    public String getDateAndClockForDb() {
        // Hour 9 and minute 5 append "-09:05" to the date.
        return getDateForDb() + String.format(Locale.ROOT, "-%02d:%02d", hour, minute);
    }

    /** "yyyy-MM-dd-HH:mm:ss" */
    public String getDateAndClockAndSecondForDb() {
        return getDateAndClockForDb() + String.format(Locale.ROOT, ":%02d", second);
    }

    /** "yyyy-MM-dd HH:mm:ss" */
    public String getDateAndClockForSleepSecond() {
        return getDateForDb() + String.format(Locale.ROOT, " %02d:%02d:%02d", hour, minute, second);
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    @Override
    public String toString() {
        return getDateAndClockForSleepSecond();
    }
}
