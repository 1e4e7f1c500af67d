/*
 * Has two values only, with no unknown state.
 */
package com.evmero.protocol.model.enums;

/**
 * Outcome of a setting the watch answers.
 */
public enum EOperateStatus {
    SUCCESS, FAIL
}
