/*
 * Plain success or failure of the write, with UNKONW otherwise.
 */
package com.evmero.protocol.model.enums;

/**
 * Outcome of a night raise-wrist setting.
 */
public enum ENightTurnWristeStatus {
    UNKONW, SUCCESS, FAIL
}
