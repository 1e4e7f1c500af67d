/*
 * Holds the five values of one slot, all set once by the constructor and then only read. Steps and
 * sport are ints, while distance and calories are doubles so that they can keep fractions.
 */
package com.evmero.protocol.model.datas;

/**
 * Steps, sport amount, distance (km) and kcal of one half-hour slot.
 */
public class HalfHourSportData {
    private TimeData time;
    private int stepValue;
    private int sportValue;
    private double disValue;
    private double calValue;

    /**
     * No argument is checked: negative numbers, a null time or NaN doubles are stored as given.
     */
    public HalfHourSportData(TimeData time, int stepValue, int sportValue, double disValue, double calValue) {
        this.time = time;
        this.stepValue = stepValue;
        this.sportValue = sportValue;
        this.disValue = disValue;
        this.calValue = calValue;
    }

    public TimeData getTime() {
        return time;
    }

    public int getStepValue() {
        return stepValue;
    }

    public int getSportValue() {
        return sportValue;
    }

    public double getDisValue() {
        return disValue;
    }

    public double getCalValue() {
        return calValue;
    }

    @Override
    public String toString() {
        // The doubles print through Double.toString, so a distance of 1.5 shows as 1.5 and a
        // distance of 0 shows as 0.0.
        return "HalfHourSportData{"
                + "time=" + time
                + ", stepValue=" + stepValue
                + ", sportValue=" + sportValue
                + ", disValue=" + disValue
                + ", calValue=" + calValue
                + "}";
    }
}
