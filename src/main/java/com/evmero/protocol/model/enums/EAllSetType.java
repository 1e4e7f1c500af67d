/*
 * Has one constant, so every AllSetSetting carries this same type.
 */
package com.evmero.protocol.model.enums;

/**
 * What an all-set (0xB3) frame sets.
 */
public enum EAllSetType {
    SPO2H_NIGHT_AUTO_DETECT
}
