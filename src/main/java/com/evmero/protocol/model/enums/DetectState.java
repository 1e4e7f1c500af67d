/*
 * Maps the state byte of a body-composition reply to a named state through code2State.
 */
package com.evmero.protocol.model.enums;

/** The state byte of a live body-composition measurement reply (byte 3). */
public enum DetectState {
    SUCCESS((byte) 0), PROGRESS((byte) 1), BUSY((byte) 2), FAILED((byte) 3), LOW_POWER((byte) 4);

    private final byte code;

    DetectState(byte code) {
        this.code = code;
    }

    /** The state with this code, or null for a code the SDK does not know. */
    public static DetectState code2State(byte code) {
        // Scans the five constants in turn: byte 4 gives LOW_POWER and byte 9 gives null, so
        // callers must check for null.
        for (DetectState state : values()) {
            if (state.code == code) {
                return state;
            }
        }
        return null;
    }
}
