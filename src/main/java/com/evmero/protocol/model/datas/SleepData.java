/*
 * Holds one night's sleep as mutable fields, each with a getter and setter, and no constructor. A
 * new object starts with a null date, times and line, and all counts at 0, until set.
 */
package com.evmero.protocol.model.datas;

/**
 * One night of sleep: when the wearer fell asleep and woke, minutes of deep and light sleep, wakings,
 * quality (1-5) and, in the precise format, the sleep line (one state per 5 minutes: 0 deep, 1 light, 2 awake).
 */
public class SleepData {
    private String date;
    private TimeData sleepDown;
    private TimeData sleepUp;
    /**
     * The three durations are set separately, and allSleepTime is never derived from the other
     * two. It can therefore differ from deepSleepTime + lowSleepTime unless the caller keeps them
     * in step: setting deep to 120 and light to 300 leaves allSleepTime at 0 until it is set to
     * 420.
     */
    private int deepSleepTime;
    private int lowSleepTime;
    private int allSleepTime;
    private int wakeCount;
    /**
     * sleepQulity is stored as given, with no check against any range.
     */
    private int sleepQulity;
    /**
     * sleepLine stays null unless set, and nothing here checks its length against the span between
     * sleepDown and sleepUp.
     */
    private String sleepLine;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public TimeData getSleepDown() {
        return sleepDown;
    }

    public void setSleepDown(TimeData sleepDown) {
        this.sleepDown = sleepDown;
    }

    public TimeData getSleepUp() {
        return sleepUp;
    }

    public void setSleepUp(TimeData sleepUp) {
        this.sleepUp = sleepUp;
    }

    public int getDeepSleepTime() {
        return deepSleepTime;
    }

    public void setDeepSleepTime(int deepSleepTime) {
        this.deepSleepTime = deepSleepTime;
    }

    public int getLowSleepTime() {
        return lowSleepTime;
    }

    public void setLowSleepTime(int lowSleepTime) {
        this.lowSleepTime = lowSleepTime;
    }

    public int getAllSleepTime() {
        return allSleepTime;
    }

    public void setAllSleepTime(int allSleepTime) {
        this.allSleepTime = allSleepTime;
    }

    public int getWakeCount() {
        return wakeCount;
    }

    public void setWakeCount(int wakeCount) {
        this.wakeCount = wakeCount;
    }

    public int getSleepQulity() {
        return sleepQulity;
    }

    public void setSleepQulity(int sleepQulity) {
        this.sleepQulity = sleepQulity;
    }

    public String getSleepLine() {
        return sleepLine;
    }

    public void setSleepLine(String sleepLine) {
        this.sleepLine = sleepLine;
    }

    @Override
    public String toString() {
        // The sleep line is printed whole, so a long night gives a long string.
        return "SleepData{"
                + "date=" + date
                + ", sleepDown=" + sleepDown
                + ", sleepUp=" + sleepUp
                + ", deepSleepTime=" + deepSleepTime
                + ", lowSleepTime=" + lowSleepTime
                + ", allSleepTime=" + allSleepTime
                + ", wakeCount=" + wakeCount
                + ", sleepQulity=" + sleepQulity
                + ", sleepLine=" + sleepLine
                + "}";
    }
}
