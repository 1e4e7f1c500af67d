/*
 * Holds a TimeData and two ints, all set once by the constructor. No setter exists, so a reading
 * cannot change after it is built, and toString prints all three.
 */
package com.evmero.protocol.model.datas;

/**
 * One blood-pressure reading (systolic, diastolic) of the day.
 */
public class HalfHourBpData {
    private TimeData time;
    private int highValue;
    private int lowValue;

    /**
     * The values are stored unchecked: nothing compares highValue with lowValue, and time may be
     * null.
     */
    public HalfHourBpData(TimeData time, int highValue, int lowValue) {
        this.time = time;
        this.highValue = highValue;
        this.lowValue = lowValue;
    }

    public TimeData getTime() {
        return time;
    }

    public int getHighValue() {
        return highValue;
    }

    public int getLowValue() {
        return lowValue;
    }

    @Override
    public String toString() {
        return "HalfHourBpData{"
                + "time=" + time
                + ", highValue=" + highValue
                + ", lowValue=" + lowValue
                + "}";
    }
}
