/*
 * Record for one manual body-temperature reading: an int timestamp and version plus two floats,
 * temperature and baseTemperature. Each field has a plain getter and setter, and toString prints
 * them all.
 */
package com.evmero.protocol.model.datas;

public class BodyTemperatureManualData {

    private int timeStamp;
    private int version;
    /**
     * Both temperatures are floats defaulting to 0.0. Nothing here converts units or relates one
     * to the other.
     */
    private float baseTemperature;
    private float temperature;

    public float getBaseTemperature() {
        return baseTemperature;
    }

    public float getTemperature() {
        return temperature;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public int getVersion() {
        return version;
    }

    public void setBaseTemperature(float baseTemperature) {
        this.baseTemperature = baseTemperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "BodyTemperatureManualData{" +
                "timeStamp=" + timeStamp +
                ", version=" + version +
                ", baseTemperature=" + baseTemperature +
                ", temperature=" + temperature +
                '}';
    }
}
