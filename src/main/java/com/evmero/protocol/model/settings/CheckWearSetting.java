/*
 * Wraps one on/off flag, which only the constructor sets and isOpen reads.
 */
package com.evmero.protocol.model.settings;

/**
 * Switch wear detection on or off.
 */
public class CheckWearSetting {
    private boolean open;

    public CheckWearSetting(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public String toString() {
        return "CheckWearSetting{" + "open=" + open + "}";
    }
}
