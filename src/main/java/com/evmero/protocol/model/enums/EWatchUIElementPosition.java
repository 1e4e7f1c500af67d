/*
 * Four corners plus three centre slots stacked from top to bottom.
 */
package com.evmero.protocol.model.enums;

/**
 * The element slots of a custom watch face; each layout supports some of them.
 */
public enum EWatchUIElementPosition {
    LEFT_TOP,
    LEFT_BOTTOM,
    RIGHT_TOP,
    RIGHT_BOTTOM,
    CENTER_TOP,
    CENTER_CENTER,
    CENTER_BOTTOM
}
