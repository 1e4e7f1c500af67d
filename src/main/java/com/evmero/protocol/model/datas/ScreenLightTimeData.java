/*
 * Holds the screen-on answer as a status and four times, set once by the constructor with no
 * setters.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EScreenLightTime;

/**
 * The screen-on time answer: its status and the four values the watch gives (seconds).
 */
public class ScreenLightTimeData {
    private EScreenLightTime status;
    private int time1;
    private int time2;
    private int time3;
    private int time4;

    /**
     * Stores the four times in argument order, with no check that they differ or are ordered, so
     * swapping two arguments goes unnoticed.
     */
    public ScreenLightTimeData(EScreenLightTime status, int time1, int time2, int time3, int time4) {
        this.status = status;
        this.time1 = time1;
        this.time2 = time2;
        this.time3 = time3;
        this.time4 = time4;
    }

    public EScreenLightTime getStatus() {
        return status;
    }

    public int getTime1() {
        return time1;
    }

    public int getTime2() {
        return time2;
    }

    public int getTime3() {
        return time3;
    }

    public int getTime4() {
        return time4;
    }

    @Override
    public String toString() {
        // Prints the status first, then time1 to time4 in order.
        return "ScreenLightTimeData{" + "status=" + status + ", " + "time1=" + time1 + ", " + "time2=" + time2 + ", " + "time3=" + time3 + ", " + "time4=" + time4 + "}";
    }
}
