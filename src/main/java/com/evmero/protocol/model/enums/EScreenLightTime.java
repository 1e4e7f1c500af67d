/*
 * Setting and read outcomes, each a success or a failure, plus UNKONW last.
 */
package com.evmero.protocol.model.enums;

/**
 * Outcome of setting or reading the screen-on time.
 */
public enum EScreenLightTime {
    SETTING_SUCCESS, SETTING_FAIL, READ_SUCCESS, READ_FAIL, UNKONW
}
