/*
 * Carries one temperature reading with its TimeData, a flag and a base temperature, as a plain
 * holder with no checks or conversions. It is filled either all at once by the six-argument
 * constructor or field by field through setters.
 */
package com.evmero.protocol.model.datas;

public class TemptureData {

    public TemptureData(int allPackage, int packageNumber, TimeData mTime, boolean isFromHandler, float tempture, float baseTempture) {
        this.allPackage = allPackage;
        this.packageNumber = packageNumber;
        this.mTime = mTime;
        this.isFromHandler = isFromHandler;
        this.tempture = tempture;
        this.baseTempture = baseTempture;
    }

    private int allPackage;
    private int packageNumber;
    private TimeData mTime;
    private boolean isFromHandler;
    private float tempture;
    private float baseTempture;

    /**
     * Leaves both temperatures at 0.0f, isFromHandler false and mTime null.
     */
    public TemptureData() {

    }

    public float getBaseTempture() {
        return baseTempture;
    }

    public float getTempture() {
        return tempture;
    }

    public TimeData getmTime() {
        return mTime;
    }

    public boolean isFromHandler() {

        return isFromHandler;
    }

    public void setBaseTempture(float baseTempture) {
        this.baseTempture = baseTempture;
    }

    public void setFromHandler(boolean fromHandler) {
        isFromHandler = fromHandler;
    }

    public void setTempture(float tempture) {
        this.tempture = tempture;
    }

    public void setmTime(TimeData mTime) {
        this.mTime = mTime;
    }

    @Override
    public String toString() {
        // Prints four fields; mTime appears through its own toString, or as null.
        return "TemptureData{" +
                "mTime=" + mTime +
                ", isFromHandler=" + isFromHandler +
                ", tempture=" + tempture +
                ", baseTempture=" + baseTempture +
                '}';
    }
}
