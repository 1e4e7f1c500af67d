/*
 * Holds eight ints from one answer of the watch, all set once by the constructor. Only getters
 * follow, so each instance keeps those values, and toString prints them for logging.
 */
package com.evmero.protocol.model.datas;

/**
 * The watch's low-power settings as it answered them.
 */
public class LowPowerData {
    private int resultState;
    private int cmdType;
    private int notify;
    private int turnWrist;
    private int normalLight;
    private int shockDelay;
    private int shockTime;
    private int autoClose;

    /**
     * All eight parameters are int, so swapping two arguments still compiles. Callers must pass
     * them in this exact order: resultState, cmdType, notify, turnWrist, normalLight, shockDelay,
     * shockTime, autoClose.
     */
    public LowPowerData(int resultState, int cmdType, int notify, int turnWrist, int normalLight, int shockDelay, int shockTime, int autoClose) {
        this.resultState = resultState;
        this.cmdType = cmdType;
        this.notify = notify;
        this.turnWrist = turnWrist;
        this.normalLight = normalLight;
        this.shockDelay = shockDelay;
        this.shockTime = shockTime;
        this.autoClose = autoClose;
    }

    /**
     * The getters return the stored ints as they are, with no mapping to flags or units.
     */
    public int getResultState() {
        return resultState;
    }

    public int getCmdType() {
        return cmdType;
    }

    public int getNotify() {
        return notify;
    }

    public int getTurnWrist() {
        return turnWrist;
    }

    public int getNormalLight() {
        return normalLight;
    }

    public int getShockDelay() {
        return shockDelay;
    }

    public int getShockTime() {
        return shockTime;
    }

    public int getAutoClose() {
        return autoClose;
    }

    @Override
    public String toString() {
        // Prints the fields in constructor order, so a log line can be checked against the
        // argument order above.
        return "LowPowerData{" + "resultState=" + resultState + ", " + "cmdType=" + cmdType + ", " + "notify=" + notify + ", " + "turnWrist=" + turnWrist + ", " + "normalLight=" + normalLight + ", " + "shockDelay=" + shockDelay + ", " + "shockTime=" + shockTime + ", " + "autoClose=" + autoClose + "}";
    }
}
