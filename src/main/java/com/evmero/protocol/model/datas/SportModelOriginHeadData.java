/*
 * Holds one workout summary in sixteen final fields set by the constructor. Two more mutable ints,
 * averRate and oxsporttimes, are set afterwards and start at 0. Only the two times and crc have
 * getters; within this class the rest are read only by toString.
 */
package com.evmero.protocol.model.datas;

/** The summary of one recorded workout (the head frames of a sport-mode record). */
public class SportModelOriginHeadData {
    private final String date;
    private final TimeData startTime;
    private final TimeData stopTime;
    private final int sportCount;
    private final int sportTime;
    private final int cadence;
    private final double distance;
    private final double strength;
    private final int kcal;
    private final int type;
    private final int pauseTime;
    /**
     * crc is the value getCrc returns; crc1 is a separate final field with no getter.
     */
    private final int crc;
    private final int pace;
    private final int value1;
    private final int value2;
    private final int crc1;
    private int averRate;
    private int oxsporttimes;

    /**
     * There are sixteen positional parameters, many of them ints or doubles side by side. Swapping
     * two still compiles, so calls must keep this exact order.
     */
    public SportModelOriginHeadData(String date, TimeData startTime, TimeData stopTime, int sportCount, int sportTime, int cadence,
                                    double distance, double strength, int kcal, int type, int pauseTime, int crc, int pace,
                                    int value1, int value2, int crc1) {
        this.date = date;
        this.startTime = startTime;
        this.stopTime = stopTime;
        this.sportCount = sportCount;
        this.sportTime = sportTime;
        this.cadence = cadence;
        this.distance = distance;
        this.strength = strength;
        this.kcal = kcal;
        this.type = type;
        this.pauseTime = pauseTime;
        this.crc = crc;
        this.pace = pace;
        this.value1 = value1;
        this.value2 = value2;
        this.crc1 = crc1;
    }

    public TimeData getStartTime() {
        return startTime;
    }

    public TimeData getStopTime() {
        return stopTime;
    }

    public int getCrc() {
        return crc;
    }

    public void setAverRate(int averRate) {
        this.averRate = averRate;
    }

    public void setOxsporttimes(int oxsporttimes) {
        this.oxsporttimes = oxsporttimes;
    }

    @Override
    public String toString() {
        // Prints every field, so averRate=0 or oxsporttimes=0 can mean the setter was never
        // called.
        return "SportModelOriginHeadData{date=" + date + ", start=" + startTime + ", stop=" + stopTime + ", sportCount=" + sportCount
                + ", sportTime=" + sportTime + ", cadence=" + cadence + ", distance=" + distance + ", strength=" + strength
                + ", kcal=" + kcal + ", type=" + type + ", pauseTime=" + pauseTime + ", crc=" + crc + ", pace=" + pace
                + ", value1=" + value1 + ", value2=" + value2 + ", crc1=" + crc1 + ", averRate=" + averRate + ", oxsporttimes=" + oxsporttimes + "}";
    }
}
