/*
 * drawFrequency is the only field with a getter; wave and frequency are visible only through
 * toString.
 */
package com.evmero.protocol.model.datas;

/**
 * What the watch reports when an ECG session starts: the draw frequency and the wave setting.
 */
public class EcgDetectInfo {
    private int drawFrequency;
    private int wave;
    private int frequency;

    /**
     * This form leaves all three values at 0.
     */
    public EcgDetectInfo() {
    }

    public EcgDetectInfo(int drawFrequency, int wave) {
        this.drawFrequency = drawFrequency;
        this.wave = wave;
    }

    public int getDrawFrequency() {
        return drawFrequency;
    }

    /**
     * frequency is the only value that can change after construction; the other two are fixed by
     * the constructor.
     */
    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    @Override
    public String toString() {
        return "EcgDetectInfo{drawFrequency=" + drawFrequency + ", wave=" + wave + ", frequency=" + frequency + '}';
    }
}
