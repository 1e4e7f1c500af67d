/*
 * Pairs each blood-component reply state with its byte, returned by getCode.
 */
package com.evmero.protocol.model.enums;

/** The state byte of a blood-component detection reply (byte 3); ENABLE carries progress and values. */
public enum EBloodComponentDetectState {
    /**
     * UNKNOWN holds 0xFF, which is -1 as a signed Java byte, so compare codes as bytes, not as
     * ints.
     */
    UNKNOWN((byte) 0xFF), ENABLE((byte) 0x00), DETECTING((byte) 0x01), LOW_POWER((byte) 0x02), BUSY((byte) 0x03), WEAR_ERROR((byte) 0x04);

    private final byte code;

    EBloodComponentDetectState(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
