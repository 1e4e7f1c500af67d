/*
 * Holds one fatigue value with its timeStamp and version as three ints, written by setters and
 * read by getters; nothing validates them, each field is 0 until set, and toString prints all
 * three in declaration order.
 */
package com.evmero.protocol.model.datas;

/*
* 检测疲劳
* */

public class FatigueManualData {

    private int timeStamp;//时间戳
    private int version;//保存类型
    private int fatigue;//疲劳

    public int getFatigue() {
        return fatigue;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public int getVersion() {
        return version;
    }

    public void setFatigue(int fatigue) {
        this.fatigue = fatigue;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "FatigueManualData{" +
                "timeStamp=" + timeStamp +
                ", version=" + version +
                ", fatigue=" + fatigue +
                '}';
    }
}
