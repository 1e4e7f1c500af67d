/*
 * Tells a sleep read which night to start from and whether to stop after it. The constructor alone
 * sets the three final values and never checks them.
 */
package com.evmero.protocol.model.settings;

/** Which night to read (0 = last night), whether only that one, and how many days the watch keeps. */
public class ReadSleepSetting {
    private final int dayInt;
    private final boolean readOneDay;
    private final int watchDataDay;

    public ReadSleepSetting(int dayInt, boolean readOneDay, int watchDataDay) {
        this.dayInt = dayInt;
        this.readOneDay = readOneDay;
        this.watchDataDay = watchDataDay;
    }

    public int getDayInt() {
        return dayInt;
    }

    public boolean isReadOneDay() {
        return readOneDay;
    }

    public int getWatchDataDay() {
        return watchDataDay;
    }
}
