/*
 * Bundles a sedentary-reminder request: a start and end clock time, a threshold in minutes and an
 * on/off flag. The constructor is the only writer and checks nothing, so hours, minutes and
 * threshold reach the encoder as given.
 */
package com.evmero.protocol.model.settings;

/**
 * The sedentary reminder to set: window, threshold (minutes) and on/off.
 */
public class LongSeatSetting {
    private int startHour;
    private int startMiute;
    private int endHour;
    private int endMinute;
    private int threshold;
    private boolean open;

    public LongSeatSetting(int startHour, int startMiute, int endHour, int endMinute, int threshold, boolean open) {
        this.startHour = startHour;
        this.startMiute = startMiute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.threshold = threshold;
        this.open = open;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMiute() {
        return startMiute;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public int getThreshold() {
        return threshold;
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public String toString() {
        // Lists all six fields for logging, with the field names as declared.
        return "LongSeatSetting{" + "startHour=" + startHour + ", " + "startMiute=" + startMiute + ", " + "endHour=" + endHour + ", " + "endMinute=" + endMinute + ", " + "threshold=" + threshold + ", " + "open=" + open + "}";
    }
}
