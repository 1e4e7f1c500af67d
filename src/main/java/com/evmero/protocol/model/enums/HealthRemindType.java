/*
 * Converts between reminder kinds and their one-byte flags in both directions: getFlag is used for
 * sending and getHealthRemindTypeByFlag for parsing.
 */
package com.evmero.protocol.model.enums;

/**
 * Kind of health reminder, sent and reported as one flag byte.
 */
public enum HealthRemindType {
    SEDENTARY(1), DRINK_WATER(2), TAKE_MEDICINE(3);

    private final byte flag;

    HealthRemindType(int flag) {
        this.flag = (byte) flag;
    }

    public byte getFlag() {
        return flag;
    }

    /** The type of this flag, or null for a flag the SDK does not know. */
    public static HealthRemindType getHealthRemindTypeByFlag(byte flag) {
        // Scans all constants: flag 2 returns DRINK_WATER and flag 0 returns null.
        for (HealthRemindType type : values()) {
            if (type.flag == flag) {
                return type;
            }
        }
        return null;
    }
}
