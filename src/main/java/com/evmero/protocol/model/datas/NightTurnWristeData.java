/*
 * Collects the watch's night raise-wrist answer through a no-argument constructor and one setter
 * per field, so the object fills in step by step. Any field not set keeps its default of false,
 * null or 0. The status, on/off flag, time window and two levels are independent, and nothing here
 * ties them together.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.ENightTurnWristeStatus;

/**
 * The night raise-wrist setting as the watch answered it.
 */
public class NightTurnWristeData {
    private boolean supportCustomSettingTime;
    private ENightTurnWristeStatus oprateStauts;
    private boolean nightTureWirsteStatusOpen;
    /**
     * Both window ends are TimeData references kept as given. They stay null until set, and
     * nothing checks that the start comes before the end.
     */
    private TimeData startTime;
    private TimeData endTime;
    /**
     * level and defaultLevel are stored separately and neither is range-checked; setting one never
     * changes the other.
     */
    private int level;
    private int defaultLevel;

    public NightTurnWristeData() {
    }

    public boolean isSupportCustomSettingTime() {
        return supportCustomSettingTime;
    }

    public void setSupportCustomSettingTime(boolean supportCustomSettingTime) {
        this.supportCustomSettingTime = supportCustomSettingTime;
    }

    public ENightTurnWristeStatus getOprateStauts() {
        return oprateStauts;
    }

    public void setOprateStauts(ENightTurnWristeStatus oprateStauts) {
        this.oprateStauts = oprateStauts;
    }

    public boolean isNightTureWirsteStatusOpen() {
        return nightTureWirsteStatusOpen;
    }

    public void setNightTureWirsteStatusOpen(boolean nightTureWirsteStatusOpen) {
        this.nightTureWirsteStatusOpen = nightTureWirsteStatusOpen;
    }

    public TimeData getStartTime() {
        return startTime;
    }

    public void setStartTime(TimeData startTime) {
        this.startTime = startTime;
    }

    public TimeData getEndTime() {
        return endTime;
    }

    public void setEndTime(TimeData endTime) {
        this.endTime = endTime;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getDefaultLevel() {
        return defaultLevel;
    }

    public void setDefaultLevel(int defaultLevel) {
        this.defaultLevel = defaultLevel;
    }

    @Override
    public String toString() {
        // Unset times print as "startTime=null" and "endTime=null", and unset levels print as 0.
        return "NightTurnWristeData{" + "supportCustomSettingTime=" + supportCustomSettingTime + ", " + "oprateStauts=" + oprateStauts + ", " + "nightTureWirsteStatusOpen=" + nightTureWirsteStatusOpen + ", " + "startTime=" + startTime + ", " + "endTime=" + endTime + ", " + "level=" + level + ", " + "defaultLevel=" + defaultLevel + "}";
    }
}
