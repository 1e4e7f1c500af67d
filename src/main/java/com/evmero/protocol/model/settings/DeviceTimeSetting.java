/*
 * Carries a phone time as six final fields that the constructor sets once. The values are stored
 * unchecked, so a caller building one from Calendar must first add 1 to Calendar.MONTH, as
 * TimeData.from does.
 */
package com.evmero.protocol.model.settings;

/**
 * The phone's time sent with the password; month 1-12.
 */
public class DeviceTimeSetting {
    private final int year;
    private final int month;
    private final int day;
    private final int hour;
    private final int minute;
    private final int second;

    public DeviceTimeSetting(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }
}
