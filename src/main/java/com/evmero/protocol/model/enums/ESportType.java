/*
 * The wire values start at 1, one above each ordinal, so send getValue() rather than ordinal().
 */
package com.evmero.protocol.model.enums;

/** The sport the watch's sport mode is started in; the value is the type byte of the start frame. */
public enum ESportType {
    OUTDOOR_RUNNING(1), OUTDOOR_WALKING(2), INDOOR_RUNNING(3), INDOOR_WALKING(4), HIKING(5), CYCLING(6);

    private final int value;

    ESportType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
