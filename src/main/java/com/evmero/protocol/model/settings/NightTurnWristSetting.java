/*
 * Bundles a night raise-wrist request: an on/off flag, a start and end TimeData, and a level.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.datas.TimeData;

/**
 * The night raise-wrist setting to write.
 */
public class NightTurnWristSetting {
    private boolean open;
    private TimeData startTime;
    private TimeData endTime;
    private int level;

    public NightTurnWristSetting(boolean open, TimeData startTime, TimeData endTime, int level) {
        this.open = open;
        // The references are kept, not copied, so changing a TimeData after construction changes
        // this setting too.
        this.startTime = startTime;
        this.endTime = endTime;
        this.level = level;
    }

    public boolean isOpen() {
        return open;
    }

    public TimeData getStartTime() {
        return startTime;
    }

    public TimeData getEndTime() {
        return endTime;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public String toString() {
        // Each time prints through TimeData.toString, so one built with only hour 22 and minute 0
        // prints as 0000-00-00 22:00:00.
        return "NightTurnWristSetting{" + "open=" + open + ", " + "startTime=" + startTime + ", " + "endTime=" + endTime + ", " + "level=" + level + "}";
    }
}
