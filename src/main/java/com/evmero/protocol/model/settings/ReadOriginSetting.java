/*
 * Tells a stored-data read where to start and how far to go; all four values are final and set
 * only by the constructor.
 */
package com.evmero.protocol.model.settings;

/** Which stored day to read (0 = today), from which packet, whether only that day, and how many days the watch keeps. */
public class ReadOriginSetting {
    private final int day;
    private final int position;
    private final boolean readOneDay;
    private final int watchday;

    public ReadOriginSetting(int day, int position, boolean readOneDay, int watchday) {
        this.day = day;
        // The packet index within the chosen day is passed through unchecked.
        this.position = position;
        this.readOneDay = readOneDay;
        this.watchday = watchday;
    }

    public int getDay() {
        return day;
    }

    public int getPosition() {
        return position;
    }

    public boolean isReadOneDay() {
        return readOneDay;
    }

    public int getWatchday() {
        return watchday;
    }
}
