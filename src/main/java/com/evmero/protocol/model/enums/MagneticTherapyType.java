/*
 * Gives each therapy kind its flag byte for sending; there is no reverse lookup here.
 */
package com.evmero.protocol.model.enums;

/**
 * Kind of magnetic therapy, sent and reported as one flag byte.
 */
public enum MagneticTherapyType {
    CONVENTIONAL_MAGNETIC_THERAPY(0), PULSE_MAGNETIC_THERAPY(1);

    private final byte flag;

    MagneticTherapyType(int flag) {
        this.flag = (byte) flag;
    }

    public byte getFlag() {
        return flag;
    }
}
