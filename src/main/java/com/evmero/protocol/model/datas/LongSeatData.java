/*
 * A mutable bean built empty by the no-arg constructor and then filled one field at a time through
 * its setters. Until a setter runs, status is null, open is false and every int is 0. The start
 * and end of the window are kept as separate hour and minute ints.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.ELongSeatStatus;

/**
 * The sedentary reminder as the watch answered it.
 */
public class LongSeatData {
    /**
     * This is the only field that can hold null, so callers reading it before setStatus runs must
     * allow for null.
     */
    private ELongSeatStatus status;
    private boolean open;
    /**
     * The hour and minute setters take any int with no range check, so a value such as 25 is
     * stored as it is.
     */
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    /**
     * Nothing here gives threshold a range or a unit; it is an int that stays 0 until setThreshold
     * is called.
     */
    private int threshold;

    public LongSeatData() {
    }

    public ELongSeatStatus getStatus() {
        return status;
    }

    public void setStatus(ELongSeatStatus status) {
        this.status = status;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public String toString() {
        // Prints status as null when it was never set, which shows in the log that no status was
        // parsed.
        return "LongSeatData{" + "status=" + status + ", " + "open=" + open + ", " + "startHour=" + startHour + ", " + "startMinute=" + startMinute + ", " + "endHour=" + endHour + ", " + "endMinute=" + endMinute + ", " + "threshold=" + threshold + "}";
    }
}
