/*
 * Plain record for one manually measured blood-component reading: an int timestamp and version
 * plus five float values. It has unchecked getters and setters and a toString that lists all seven
 * fields.
 */
package com.evmero.protocol.model.datas;

public class BloodComponentManualData {

    private int timeStamp;
    private int version;
    /**
     * The explicit 0 initialisers on these five floats match the Java default, so a reading whose
     * setters never ran reports 0 for each value.
     */
    private  float uricAcid = 0;
    private float tCHO = 0;
    private float tAG = 0;
    private float hDL = 0;
    private float lDL = 0;

    public int getTimeStamp() {
        return timeStamp;
    }

    public float getUricAcid() {
        return uricAcid;
    }


    public int getVersion() {
        return version;
    }

    /**
     * Accessor names keep the field's lowercase first letter after get or set, as in gethDL and
     * settCHO.
     */
    public float gethDL() {
        return hDL;
    }

    public float getlDL() {
        return lDL;
    }

    public float gettAG() {
        return tAG;
    }

    public float gettCHO() {
        return tCHO;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUricAcid(float uricAcid) {
        this.uricAcid = uricAcid;
    }


    public void setVersion(int version) {
        this.version = version;
    }

    public void sethDL(float hDL) {
        this.hDL = hDL;
    }

    public void setlDL(float lDL) {
        this.lDL = lDL;
    }

    public void settAG(float tAG) {
        this.tAG = tAG;
    }

    public void settCHO(float tCHO) {
        this.tCHO = tCHO;
    }

    @Override
    public String toString() {
        return "BloodComponentManualData{" +
                "timeStamp=" + timeStamp +
                ", version=" + version +
                ", uricAcid=" + uricAcid +
                ", tCHO=" + tCHO +
                ", tAG=" + tAG +
                ", hDL=" + hDL +
                ", lDL=" + lDL +
                '}';
    }
}
