/*
 * Three watch states plus UNKNOW, with no byte codes attached.
 */
package com.evmero.protocol.model.enums;

/** What the watch is doing when asked about sport mode. */
public enum ESportModelStateStauts {
    DEVICE_FREE, DEVICE_HAD_START_BEFORE, DEVICE_BUSY, UNKNOW
}
