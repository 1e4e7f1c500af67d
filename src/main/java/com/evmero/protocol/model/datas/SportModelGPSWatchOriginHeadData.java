/*
 * Holds one GPS-watch workout summary in two tiers. Twelve final fields are set by the
 * constructor, and seventeen mutable ints are filled afterwards through setters. The later fields
 * have no getters, so within this class only toString reads them. getCrc ignores all fields and
 * always returns 0.
 */
package com.evmero.protocol.model.datas;

/** The summary of one workout recorded by a GPS watch. */
public class SportModelGPSWatchOriginHeadData {
    /**
     * startTime and stopTime are kept as the TimeData references passed in, and nothing checks
     * that stop is after start.
     */
    private final TimeData startTime;
    private final TimeData stopTime;
    /** The four 32-bit totals at head offsets 18, 22, 26 and 30. */
    private final int value1;
    private final int value2;
    private final int value3;
    private final int value4;
    /**
     * startType, ex, endCause, gpsMapSensor and grpSensor are stored as raw ints, with no mapping
     * or check here.
     */
    private final int startType;
    private final int ex;
    private final int endCause;
    private final int gpsMapSensor;
    private final int grpSensor;
    /**
     * hasGps is only a stored flag; this class holds no GPS points itself.
     */
    private final boolean hasGps;
    /**
     * These ints start at 0 and stay 0 until their setter runs, so toString shows 0 for any value
     * the parser did not set.
     */
    private int averRate, oxSportDuration, maxHeartRate, minHeartRate, avgHeartRate, maxPace, minPace, avgPace;
    private int maxSpeed, minSpeed, avgSpeed, maxCadence, minCadence, avgCadence, dataType, a7ProtectSportType, sportDuration;

    /**
     * The constructor takes eight ints and a boolean in a fixed order after the two times. Many
     * adjacent parameters are ints, so a swapped argument still compiles and shows up only as
     * wrong values.
     */
    public SportModelGPSWatchOriginHeadData(TimeData startTime, TimeData stopTime, int value1, int value2, int value3, int value4,
                                            int startType, int ex, int endCause, int gpsMapSensor, int grpSensor, boolean hasGps) {
        this.startTime = startTime;
        this.stopTime = stopTime;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.startType = startType;
        this.ex = ex;
        this.endCause = endCause;
        this.gpsMapSensor = gpsMapSensor;
        this.grpSensor = grpSensor;
        this.hasGps = hasGps;
    }

    public TimeData getStartTime() {
        return startTime;
    }

    public TimeData getStopTime() {
        return stopTime;
    }

    /** The head carries no CRC of its own; items take the head's as 0. */
    public int getCrc() {
        return 0;
    }

    public void setAverRate(int averRate) {
        this.averRate = averRate;
    }

    public void setOxSportDuration(int oxSportDuration) {
        this.oxSportDuration = oxSportDuration;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public void setMinHeartRate(int minHeartRate) {
        this.minHeartRate = minHeartRate;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public void setMaxPace(int maxPace) {
        this.maxPace = maxPace;
    }

    public void setMinPace(int minPace) {
        this.minPace = minPace;
    }

    public void setAvgPace(int avgPace) {
        this.avgPace = avgPace;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setMinSpeed(int minSpeed) {
        this.minSpeed = minSpeed;
    }

    public void setAvgSpeed(int avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public void setMaxCadence(int maxCadence) {
        this.maxCadence = maxCadence;
    }

    public void setMinCadence(int minCadence) {
        this.minCadence = minCadence;
    }

    public void setAvgCadence(int avgCadence) {
        this.avgCadence = avgCadence;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setA7ProtectSportType(int a7ProtectSportType) {
        this.a7ProtectSportType = a7ProtectSportType;
    }

    public void setSportDuration(int sportDuration) {
        this.sportDuration = sportDuration;
    }

    @Override
    public String toString() {
        // The statistics are grouped as max/avg/min, not in field order: maxHeartRate 150,
        // avgHeartRate 120 and minHeartRate 90 print as "heartRate=150/120/90". Pace, speed and
        // cadence follow the same pattern, and a7ProtectSportType and sportDuration appear under
        // the labels sportType and duration.
        return "SportModelGPSWatchOriginHeadData{start=" + startTime + ", stop=" + stopTime + ", values=" + value1 + "," + value2 + ","
                + value3 + "," + value4 + ", startType=" + startType + ", ex=" + ex + ", endCause=" + endCause + ", gpsMapSensor="
                + gpsMapSensor + ", grpSensor=" + grpSensor + ", hasGps=" + hasGps + ", averRate=" + averRate + ", oxSportDuration="
                + oxSportDuration + ", heartRate=" + maxHeartRate + "/" + avgHeartRate + "/" + minHeartRate + ", pace=" + maxPace + "/"
                + avgPace + "/" + minPace + ", speed=" + maxSpeed + "/" + avgSpeed + "/" + minSpeed + ", cadence=" + maxCadence + "/"
                + avgCadence + "/" + minCadence + ", dataType=" + dataType + ", sportType=" + a7ProtectSportType
                + ", duration=" + sportDuration + "}";
    }
}
