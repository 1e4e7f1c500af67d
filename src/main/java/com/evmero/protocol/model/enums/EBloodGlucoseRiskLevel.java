/*
 * Has a single constant, NONE, so no risk grades are told apart.
 */
package com.evmero.protocol.model.enums;

public enum EBloodGlucoseRiskLevel {
    NONE
}
