/*
 * Carries the operation type and the six integers of a low-power write or read. The constructor
 * fixes every field and getters read them back. None are checked, and nothing here defines what
 * the values mean beyond the operation type.
 */
package com.evmero.protocol.model.settings;

/**
 * Low-power settings to write (oprateType 1) or read (oprateType 2).
 */
public class LowPowerSetting {
    /**
     * 1 writes and 2 reads; any other value is stored without complaint.
     */
    private int oprateType;
    /**
     * Passed in with the request like the other values; nothing here reads or checks it.
     */
    private int resultState;
    private int notifyInt;
    private int trunwristerInt;
    private int normallightInt;
    private int shockdelayInt;
    private int shocktimeInt;

    public LowPowerSetting(int oprateType, int resultState, int notifyInt, int trunwristerInt, int normallightInt, int shockdelayInt, int shocktimeInt) {
        this.oprateType = oprateType;
        this.resultState = resultState;
        this.notifyInt = notifyInt;
        this.trunwristerInt = trunwristerInt;
        this.normallightInt = normallightInt;
        this.shockdelayInt = shockdelayInt;
        this.shocktimeInt = shocktimeInt;
    }

    public int getOprateType() {
        return oprateType;
    }

    public int getResultState() {
        return resultState;
    }

    public int getNotifyInt() {
        return notifyInt;
    }

    public int getTrunwristerInt() {
        return trunwristerInt;
    }

    public int getNormallightInt() {
        return normallightInt;
    }

    public int getShockdelayInt() {
        return shockdelayInt;
    }

    public int getShocktimeInt() {
        return shocktimeInt;
    }

    @Override
    public String toString() {
        return "LowPowerSetting{" + "oprateType=" + oprateType + ", " + "resultState=" + resultState + ", " + "notifyInt=" + notifyInt + ", " + "trunwristerInt=" + trunwristerInt + ", " + "normallightInt=" + normallightInt + ", " + "shockdelayInt=" + shockdelayInt + ", " + "shocktimeInt=" + shocktimeInt + "}";
    }
}
