/*
 * Holds one emotion value with its timeStamp and version as three ints, written by setters and
 * read by getters; nothing validates them, each field is 0 until set, and toString prints all
 * three in declaration order.
 */
package com.evmero.protocol.model.datas;

/*
* 检测情绪
* */

public class EmotionManualData {

    private int timeStamp;//时间戳
    private int version;//保存类型
    private int emotion;//情绪

    public int getEmotion() {
        return emotion;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public int getVersion() {
        return version;
    }

    public void setEmotion(int emotion) {
        this.emotion = emotion;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "EmotionManualData{" +
                "timeStamp=" + timeStamp +
                ", version=" + version +
                ", emotion=" + emotion +
                '}';
    }
}
