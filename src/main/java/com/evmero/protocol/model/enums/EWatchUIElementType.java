/*
 * OFF is declared first, so its ordinal is 0; the other ten constants are content kinds.
 */
package com.evmero.protocol.model.enums;

/**
 * What a custom watch face shows in one element slot; OFF leaves the slot empty.
 */
public enum EWatchUIElementType {
    OFF,
    BLUETOOTH_BATTERY,
    DATE_STYLE_1,
    DATE_STYLE_2,
    STEP,
    SLEEP,
    KCAL,
    HEART,
    DISTANCE,
    TIME,
    GAME_1
}
