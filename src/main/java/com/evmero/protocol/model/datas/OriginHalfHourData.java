/*
 * Bundles one day's half-hour lists and its step total, all fixed by the constructor with no
 * setters. The lists are stored and returned as the same references passed in. Changes made
 * through a getter, or by the caller after construction, therefore show up in this object.
 */
package com.evmero.protocol.model.datas;

import java.util.List;

/**
 * A day's 5-minute data folded into half-hour slots: heart rate, sport and blood pressure, and the day's steps.
 */
public class OriginHalfHourData {
    private String date;
    private List<HalfHourRateData> halfHourRateDatas;
    private List<HalfHourBpData> halfHourBps;
    private List<HalfHourSportData> halfHourSportDatas;
    private int allStep;

    /**
     * There is no null or size check: any list may be null or empty, and the three lists need not
     * have the same length.
     */
    public OriginHalfHourData(String date, List<HalfHourRateData> halfHourRateDatas, List<HalfHourBpData> halfHourBps, List<HalfHourSportData> halfHourSportDatas, int allStep) {
        this.date = date;
        this.halfHourRateDatas = halfHourRateDatas;
        this.halfHourBps = halfHourBps;
        this.halfHourSportDatas = halfHourSportDatas;
        this.allStep = allStep;
    }

    public String getDate() {
        return date;
    }

    public List<HalfHourRateData> getHalfHourRateDatas() {
        return halfHourRateDatas;
    }

    public List<HalfHourBpData> getHalfHourBps() {
        return halfHourBps;
    }

    public List<HalfHourSportData> getHalfHourSportDatas() {
        return halfHourSportDatas;
    }

    public int getAllStep() {
        return allStep;
    }

    @Override
    public String toString() {
        // Each list prints via List.toString, which calls every element's toString, so a full day
        // can produce a long string.
        return "OriginHalfHourData{"
                + "date=" + date
                + ", halfHourRateDatas=" + halfHourRateDatas
                + ", halfHourBps=" + halfHourBps
                + ", halfHourSportDatas=" + halfHourSportDatas
                + ", allStep=" + allStep
                + "}";
    }
}
