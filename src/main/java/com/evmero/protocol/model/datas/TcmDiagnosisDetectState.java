/*
 * Holds one snapshot of a measuring session. Fifteen values come through the long constructor,
 * while pwv and pat are set afterwards and stay 0 until then. Within this class, only toString
 * reads the fields.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EDeviceStatus;

/**
 * The live state of an ECG + PPG diagnosis session, as the watch reports it while measuring.
 */
public class TcmDiagnosisDetectState {
    private int vol;
    private int hr;
    private int state;
    private EDeviceStatus deviceStatus;
    private int hour;
    private int minute;
    private int second;
    /**
     * The six PPG values are separate ints rather than an array, so each is passed and printed by
     * position.
     */
    private int ppg1;
    private int ppg2;
    private int ppg3;
    private int ppg4;
    private int ppg5;
    private int ppg6;
    private int ecgProgress;
    private int patChannel;
    private int pwv;
    private float pat;

    /**
     * The empty constructor leaves every int at 0, pat at 0.0 and deviceStatus null.
     */
    public TcmDiagnosisDetectState() {
    }

    /**
     * Parameters follow field order, and many are adjacent ints, so a swapped argument compiles
     * silently.
     */
    public TcmDiagnosisDetectState(int vol, int hr, int state, EDeviceStatus deviceStatus, int hour, int minute, int second,
                                   int ppg1, int ppg2, int ppg3, int ppg4, int ppg5, int ppg6, int ecgProgress, int patChannel) {
        this.vol = vol;
        this.hr = hr;
        this.state = state;
        this.deviceStatus = deviceStatus;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.ppg1 = ppg1;
        this.ppg2 = ppg2;
        this.ppg3 = ppg3;
        this.ppg4 = ppg4;
        this.ppg5 = ppg5;
        this.ppg6 = ppg6;
        this.ecgProgress = ecgProgress;
        this.patChannel = patChannel;
    }

    public void setPwv(int pwv) {
        this.pwv = pwv;
    }

    public void setPat(float pat) {
        this.pat = pat;
    }

    @Override
    public String toString() {
        // The time is printed without zero padding, so hour 9, minute 5, second 3 gives
        // "time=9:5:3".
        return "TcmDiagnosisDetectState{vol=" + vol + ", hr=" + hr + ", state=" + state + ", deviceStatus=" + deviceStatus
                + ", time=" + hour + ":" + minute + ":" + second + ", ppg=[" + ppg1 + ", " + ppg2 + ", " + ppg3 + ", " + ppg4
                + ", " + ppg5 + ", " + ppg6 + "], ecgProgress=" + ecgProgress + ", patChannel=" + patChannel
                + ", pwv=" + pwv + ", pat=" + pat + '}';
    }
}
