/*
 * Parses the watch's answer byte with getAckTypeWithCMD, which never returns null.
 */
package com.evmero.protocol.model.enums;

/**
 * The watch's answer byte in a magnetic-therapy report.
 */
public enum MagneticTherapyAckState {
    FAIL(0), SUCCESS(1), UNKNOWN(-1);

    private final byte cmd;

    MagneticTherapyAckState(int cmd) {
        this.cmd = (byte) cmd;
    }

    public static MagneticTherapyAckState getAckTypeWithCMD(byte cmd) {
        // UNKNOWN is both the fallback and the match for byte -1 (0xFF), so byte 5 and byte -1
        // both give UNKNOWN.
        for (MagneticTherapyAckState state : values()) {
            if (state.cmd == cmd) {
                return state;
            }
        }
        return UNKNOWN;
    }
}
