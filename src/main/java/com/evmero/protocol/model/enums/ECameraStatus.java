/*
 * Covers opening the camera remote, whether a photo can be taken, and closing it, plus UNKONW.
 */
package com.evmero.protocol.model.enums;

/**
 * State of the camera remote.
 */
public enum ECameraStatus {
    UNKONW, OPEN_FALI, OPEN_SUCCESS, DEVICE_OPEN_SUCCESS, TAKEPHOTO_CAN, TAKEPHOTO_CAN_NOT, CLOSE_SUCCESS, CLOSE_FAIL
}
