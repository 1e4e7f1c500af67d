/*
 * Adds UNSUPPORT to the open, close and read outcomes, for a watch without the reminder.
 */
package com.evmero.protocol.model.enums;

/**
 * Outcome of setting or reading the sedentary reminder.
 */
public enum ELongSeatStatus {
    UNKONW, UNSUPPORT, OPEN_SUCCESS, OPEN_FAIL, CLOSE_SUCCESS, CLOSE_FAIL, READ_SUCCESS, READ_FAIL
}
