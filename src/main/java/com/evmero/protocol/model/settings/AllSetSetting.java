/*
 * Bundles the arguments of one all-set command: what to set, an operation code, a start and end
 * time, and an open state. The constructor fixes every value, since there are no setters, and
 * passes them through without range checks. As far as this class goes, the end time may also come
 * before the start time.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.EAllSetType;

/**
 * An all-set (0xB3) setting: type, operation, window and open state.
 */
public class AllSetSetting {
    private EAllSetType type;
    private int oprate;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private int openState;

    public AllSetSetting(EAllSetType type, int oprate, int startHour, int startMinute, int endHour, int endMinute, int openState) {
        this.type = type;
        this.oprate = oprate;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.openState = openState;
    }

    public EAllSetType getType() {
        return type;
    }

    public int getOprate() {
        return oprate;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public int getOpenState() {
        return openState;
    }

    @Override
    public String toString() {
        // Lists all seven fields for logging; the type prints by its enum name.
        return "AllSetSetting{" + "type=" + type + ", " + "oprate=" + oprate + ", " + "startHour=" + startHour + ", " + "startMinute=" + startMinute + ", " + "endHour=" + endHour + ", " + "endMinute=" + endMinute + ", " + "openState=" + openState + "}";
    }
}
