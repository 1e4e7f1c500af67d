/*
 * Splits writing from reading, each ending in success or failure, plus UNKONW.
 */
package com.evmero.protocol.model.enums;

/**
 * Outcome of an all-set (0xB3) setting or read.
 */
public enum EAllSetStatus {
    UNKONW, SETTING_SUCCESS, SETTING_FAIL, READ_SUCCESS, READ_FAIL
}
