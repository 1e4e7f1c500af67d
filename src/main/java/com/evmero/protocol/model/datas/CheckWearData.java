/*
 * Mutable holder of a single ECheckWear value; toString prints it, or null if it was never set.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.ECheckWear;

/**
 * Outcome of switching or reading wear detection.
 */
public class CheckWearData {
    /**
     * No default is assigned, so the value stays null until setCheckWearState runs and readers
     * must handle null.
     */
    private ECheckWear checkWearState;

    public CheckWearData() {
    }

    public ECheckWear getCheckWearState() {
        return checkWearState;
    }

    public void setCheckWearState(ECheckWear checkWearState) {
        this.checkWearState = checkWearState;
    }

    @Override
    public String toString() {
        return "CheckWearData{" + "checkWearState=" + checkWearState + "}";
    }
}
