/*
 * Bundles the values of one HRV packet, all passed in at once through the constructor. No method
 * here changes a field after that, so each instance keeps the values it was built with. The
 * getters return those values unchanged, and toString prints all seven for logging.
 */
package com.evmero.protocol.model.datas;

/**
 * One packet of HRV origin data: ten RR samples (in 10 ms) of a slot of the day, with its packet position.
 */
public class HRVOriginData {
    private String date;
    private TimeData mTime;
    private int currentPackNumber;
    private int allCurrentPackNumber;
    private String data;
    private int secondRate;
    private int criticalPack;

    /**
     * Stores the arguments exactly as given, with no checks. date, mTime and data may therefore be
     * null, and the two pack numbers are not compared with each other.
     */
    public HRVOriginData(String date, TimeData mTime, int currentPackNumber, int allCurrentPackNumber, String data, int secondRate, int criticalPack) {
        this.date = date;
        this.mTime = mTime;
        this.currentPackNumber = currentPackNumber;
        this.allCurrentPackNumber = allCurrentPackNumber;
        this.data = data;
        this.secondRate = secondRate;
        this.criticalPack = criticalPack;
    }

    public String getDate() {
        return date;
    }

    /**
     * The accessor name keeps the lowercase m of the field mTime after get.
     */
    public TimeData getmTime() {
        return mTime;
    }

    public int getCurrentPackNumber() {
        return currentPackNumber;
    }

    public int getAllCurrentPackNumber() {
        return allCurrentPackNumber;
    }

    public String getData() {
        return data;
    }

    public int getSecondRate() {
        return secondRate;
    }

    public int getCriticalPack() {
        return criticalPack;
    }

    @Override
    public String toString() {
        // Prints data in full, so the length of a log line grows with the sample string.
        return "HRVOriginData{"
                + "date=" + date
                + ", mTime=" + mTime
                + ", currentPackNumber=" + currentPackNumber
                + ", allCurrentPackNumber=" + allCurrentPackNumber
                + ", data=" + data
                + ", secondRate=" + secondRate
                + ", criticalPack=" + criticalPack
                + "}";
    }
}
