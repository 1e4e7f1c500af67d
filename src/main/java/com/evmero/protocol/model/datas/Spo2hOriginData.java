/*
 * Holds one blood-oxygen value with its date and time, all fixed by the constructor and exposed
 * only through getters.
 */
package com.evmero.protocol.model.datas;

/**
 * The blood-oxygen value (%) of one 5-minute record.
 */
public class Spo2hOriginData {
    private String date;
    private TimeData mTime;
    private int oxygenValue;

    /**
     * oxygenValue is not range-checked, and date and mTime may be null; toString then prints
     * "null".
     */
    public Spo2hOriginData(String date, TimeData mTime, int oxygenValue) {
        this.date = date;
        this.mTime = mTime;
        this.oxygenValue = oxygenValue;
    }

    public String getDate() {
        return date;
    }

    public TimeData getmTime() {
        return mTime;
    }

    public int getOxygenValue() {
        return oxygenValue;
    }

    @Override
    public String toString() {
        return "Spo2hOriginData{"
                + "date=" + date
                + ", mTime=" + mTime
                + ", oxygenValue=" + oxygenValue
                + "}";
    }
}
