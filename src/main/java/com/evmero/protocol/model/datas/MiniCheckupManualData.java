/*
 * Groups one set of readings under a shared timeStamp and version: heart, oxygen, pressure,
 * emotion, fatigue, blood glucose with its risk level, temperature with its baseline, and a
 * highValue/lowValue pair. Each field has its own getter and setter and is independent of the
 * others, so nothing checks units or how the values relate. Ints start at 0 and floats at 0.0
 * until set.
 */
package com.evmero.protocol.model.datas;

/*
* 检测迷你8项
* */

public class MiniCheckupManualData {
    private int timeStamp;//时间戳
    private int version;//保存类型

    private int heart;//心率
    private int oxygen;//血氧
    private int pressure;//压力
    private int emotion;//情绪
    private int fatigue;//疲劳
    /**
     * Float fields follow Java's float-to-string rules in toString, so 5.6f appears as 5.6 and an
     * unset value as 0.0.
     */
    private float bloodGlucose;//血糖
    private int bloodGlucoseRisk;//血糖风险级别
    /**
     * temperature and baseTemperature are stored separately; this class never compares them or
     * derives one from the other.
     */
    private float temperature;//体温
    private float baseTemperature;//体温基线
    /**
     * highValue and lowValue are written by separate setters, so a reading is consistent only once
     * both have been set; neither setter checks the value against the other.
     */
    private int highValue;//血压高压值
    private int lowValue;//血压低压值

    public float getBaseTemperature() {
        return baseTemperature;
    }

    public float getBloodGlucose() {
        return bloodGlucose;
    }

    public int getBloodGlucoseRisk() {
        return bloodGlucoseRisk;
    }

    public int getEmotion() {
        return emotion;
    }

    public int getFatigue() {
        return fatigue;
    }

    public int getHeart() {
        return heart;
    }

    public int getHighValue() {
        return highValue;
    }

    public int getLowValue() {
        return lowValue;
    }

    public int getOxygen() {
        return oxygen;
    }

    public int getPressure() {
        return pressure;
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

    public void setBloodGlucose(float bloodGlucose) {
        this.bloodGlucose = bloodGlucose;
    }

    public void setBloodGlucoseRisk(int bloodGlucoseRisk) {
        this.bloodGlucoseRisk = bloodGlucoseRisk;
    }

    public void setEmotion(int emotion) {
        this.emotion = emotion;
    }

    public void setFatigue(int fatigue) {
        this.fatigue = fatigue;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public void setHighValue(int highValue) {
        this.highValue = highValue;
    }

    public void setLowValue(int lowValue) {
        this.lowValue = lowValue;
    }

    public void setOxygen(int oxygen) {
        this.oxygen = oxygen;
    }

    public void setPressure(int pressure) {
        this.pressure = pressure;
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
        // The label is MiniCheckUpManualData, with a capital U unlike the class name, so searches
        // over logged output must use that spelling; every field is printed in declaration order.
        return "MiniCheckUpManualData{" +
                "timeStamp=" + timeStamp +
                ", version=" + version +
                ", heart=" + heart +
                ", oxygen=" + oxygen +
                ", pressure=" + pressure +
                ", emotion=" + emotion +
                ", fatigue=" + fatigue +
                ", bloodGlucose=" + bloodGlucose +
                ", bloodGlucoseRisk=" + bloodGlucoseRisk +
                ", temperature=" + temperature +
                ", baseTemperature=" + baseTemperature +
                ", highValue=" + highValue +
                ", lowValue=" + lowValue +
                '}';
    }
}
