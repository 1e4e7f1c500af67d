/*
 * Holds one workout item in eleven final fields from the constructor, plus optional GPS arrays and
 * a model value set afterwards. Only getRate exposes a field. Everything else is read by toString,
 * which adds the GPS part only when hasGpsInfo is true.
 */
package com.evmero.protocol.model.datas;

import java.util.Arrays;

/** One minute (or one GPS item) of a recorded workout. */
public class SportModelOriginItemData {
    private final String date;
    private final TimeData time;
    private final int index;
    private final int count;
    private final int rate;
    private final int value1;
    private final int value2;
    private final int value3;
    private final int value4;
    private final int crc;
    /**
     * headCrc is stored next to the item's own crc, and this class never compares them.
     */
    private final int headCrc;
    /**
     * The arrays are stored as the references passed in and are null until set. Nothing checks
     * that the lat, lng, signal and state arrays have the same length.
     */
    private double[] latArray;
    private double[] lngArray;
    private int[] signalArray;
    private int[] sportStateArray;
    private boolean hasGpsInfo;
    private int a7SportModel;

    public SportModelOriginItemData(String date, TimeData time, int index, int count, int rate, int value1, int value2,
                                    int value3, int value4, int crc, int headCrc) {
        this.date = date;
        this.time = time;
        this.index = index;
        this.count = count;
        this.rate = rate;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.crc = crc;
        this.headCrc = headCrc;
    }

    public int getRate() {
        return rate;
    }

    public void setLatArray(double[] latArray) {
        this.latArray = latArray;
    }

    public void setLngArray(double[] lngArray) {
        this.lngArray = lngArray;
    }

    public void setSignalArray(int[] signalArray) {
        this.signalArray = signalArray;
    }

    public void setSportStateArray(int[] sportStateArray) {
        this.sportStateArray = sportStateArray;
    }

    /**
     * This flag alone decides whether toString prints the GPS arrays and model; arrays set while
     * it is false never appear.
     */
    public void setHasGpsInfo(boolean hasGpsInfo) {
        this.hasGpsInfo = hasGpsInfo;
    }

    public void setA7SportModel(int a7SportModel) {
        this.a7SportModel = a7SportModel;
    }

    @Override
    public String toString() {
        // index and count print as "index/count", so index 3 of count 60 gives "3/60". When
        // hasGpsInfo is true, an unset array prints as "null" through Arrays.toString.
        return "SportModelOriginItemData{date=" + date + ", " + index + "/" + count + ", rate=" + rate + ", values=" + value1 + "," + value2
                + "," + value3 + "," + value4 + ", crc=" + crc + ", headCrc=" + headCrc
                + (hasGpsInfo ? ", lat=" + Arrays.toString(latArray) + ", lng=" + Arrays.toString(lngArray) + ", signal="
                + Arrays.toString(signalArray) + ", state=" + Arrays.toString(sportStateArray) + ", model=" + a7SportModel : "") + "}";
    }
}
