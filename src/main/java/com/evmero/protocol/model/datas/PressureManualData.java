/*
 * Holds one pressure value with its timeStamp and version as three ints, written by setters and
 * read by getters; nothing validates them, each field is 0 until set, and toString prints all
 * three in declaration order.
 */
package com.evmero.protocol.model.datas;

/*
* 检测压力
* */

public class PressureManualData {

    private int timeStamp;//时间戳
    private int version;//保存类型
    private int pressure;//压力

    public int getPressure() {
        return pressure;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public int getVersion() {
        return version;
    }

    public void setPressure(int pressure) {
        this.pressure = pressure;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "PressureManualData{" +
                "timeStamp=" + timeStamp +
                ", version=" + version +
                ", pressure=" + pressure +
                '}';
    }
}
