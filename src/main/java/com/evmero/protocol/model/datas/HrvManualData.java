/*
 * Holds one hrv int array with its timeStamp and version, set and read through plain accessors.
 * The array is kept by reference, and toString prints it through Arrays.toString, giving [] for an
 * empty array and null when unset.
 */
package com.evmero.protocol.model.datas;

import java.util.Arrays;

/*
* 检测HRV
* */

public class HrvManualData {

    private int timeStamp;//时间戳
    private int version;//保存类型
    private int[] hrv;//hrv数组

    public int[] getHrv() {
        return hrv;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public int getVersion() {
        return version;
    }

    public void setHrv(int[] hrv) {
        this.hrv = hrv;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "HrvManualData{" +
                "timeStamp=" + timeStamp +
                ", version=" + version +
                ", hrv=" + Arrays.toString(hrv) +
                '}';
    }
}
