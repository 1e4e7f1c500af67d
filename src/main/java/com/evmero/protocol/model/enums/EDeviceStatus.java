/*
 * Six states with no byte codes attached, from BUSY to UNPASS_WEAR.
 */
package com.evmero.protocol.model.enums;

/**
 * The watch's state during a detection.
 */
public enum EDeviceStatus {
    BUSY, FREE, DETECT_PPG, CHARGING, CHARG_LOW, UNPASS_WEAR
}
