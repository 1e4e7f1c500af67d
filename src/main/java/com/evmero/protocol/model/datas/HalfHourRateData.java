/*
 * Holds one slot's time and rate together with two counters. Unlike the other slot classes here,
 * every field has a setter, so an instance can change after it is built. The constructor takes
 * only time and rateValue.
 */
package com.evmero.protocol.model.datas;

/**
 * The average heart rate of one half-hour slot.
 */
public class HalfHourRateData {
    private TimeData time;
    private int rateValue;
    private int ppgCount;
    private int ecgCount;

    /**
     * ppgCount and ecgCount are not parameters, so they stay 0 until setPpgCount or setEcgCount is
     * called. A 0 can therefore mean either a value that was never set or a real zero.
     */
    public HalfHourRateData(TimeData time, int rateValue) {
        this.time = time;
        this.rateValue = rateValue;
    }

    public TimeData getTime() {
        return time;
    }

    public void setTime(TimeData time) {
        this.time = time;
    }

    public int getRateValue() {
        return rateValue;
    }

    public void setRateValue(int rateValue) {
        this.rateValue = rateValue;
    }

    public int getPpgCount() {
        return ppgCount;
    }

    public void setPpgCount(int ppgCount) {
        this.ppgCount = ppgCount;
    }

    public int getEcgCount() {
        return ecgCount;
    }

    public void setEcgCount(int ecgCount) {
        this.ecgCount = ecgCount;
    }

    @Override
    public String toString() {
        return "HalfHourRateData{"
                + "time=" + time
                + ", rateValue=" + rateValue
                + ", ppgCount=" + ppgCount
                + ", ecgCount=" + ecgCount
                + "}";
    }
}
