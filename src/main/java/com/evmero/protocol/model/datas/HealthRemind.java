/*
 * Describes one reminder setting. Its five values are set together by the constructor and are then
 * only read, and toString prints them all for logging.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.HealthRemindType;

/**
 * A health reminder: its type, window, interval (minutes) and whether it is on.
 */
public class HealthRemind {
    private HealthRemindType remindType;
    private TimeData startTime;
    private TimeData endTime;
    private int interval;
    private boolean status;

    /**
     * The values are stored as given. Nothing compares startTime with endTime or checks interval,
     * so an end before the start, or an interval of 0, is accepted.
     */
    public HealthRemind(HealthRemindType remindType, TimeData startTime, TimeData endTime, int interval, boolean status) {
        this.remindType = remindType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.interval = interval;
        this.status = status;
    }

    public HealthRemindType getRemindType() {
        return remindType;
    }

    public TimeData getStartTime() {
        return startTime;
    }

    public TimeData getEndTime() {
        return endTime;
    }

    public int getInterval() {
        return interval;
    }

    /**
     * The boolean getter is named getStatus rather than isStatus, so tools that look for the is
     * prefix will not find it.
     */
    public boolean getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "HealthRemind{" + "remindType=" + remindType + ", " + "startTime=" + startTime + ", " + "endTime=" + endTime + ", " + "interval=" + interval + ", " + "status=" + status + "}";
    }
}
