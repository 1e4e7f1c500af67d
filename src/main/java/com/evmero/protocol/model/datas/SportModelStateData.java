/*
 * Holds the watch's sport-mode answer as three mutable fields with no constructor, so a new object
 * has two null statuses and type 0 until its setters run. The two statuses are independent and set
 * separately.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.ECheckWear;
import com.evmero.protocol.model.enums.ESportModelStateStauts;

/** The watch's answer about sport mode: the operation's result, what the watch is doing, the sport type. */
public class SportModelStateData {
    private ECheckWear oprateStauts;
    private ESportModelStateStauts deviceStauts;
    /**
     * sportModeType is a raw int with no mapping or range check here.
     */
    private int sportModeType;

    public ECheckWear getOprateStauts() {
        return oprateStauts;
    }

    public void setOprateStauts(ECheckWear oprateStauts) {
        this.oprateStauts = oprateStauts;
    }

    public ESportModelStateStauts getDeviceStauts() {
        return deviceStauts;
    }

    public void setDeviceStauts(ESportModelStateStauts deviceStauts) {
        this.deviceStauts = deviceStauts;
    }

    public int getSportModeType() {
        return sportModeType;
    }

    public void setSportModeType(int sportModeType) {
        this.sportModeType = sportModeType;
    }

    @Override
    public String toString() {
        // Unset statuses print as "oprate=null" and "device=null".
        return "SportModelStateData{oprate=" + oprateStauts + ", device=" + deviceStauts + ", type=" + sportModeType + "}";
    }
}
