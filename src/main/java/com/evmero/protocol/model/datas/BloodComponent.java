/*
 * Mutable bean: each of the five float values has its own getter and setter, and toString prints
 * them all on one line.
 */
package com.evmero.protocol.model.datas;

/**
 * Blood-composition values: uric acid, total cholesterol (TCHO), triglycerides (TAG), HDL and LDL.
 */
public class BloodComponent {
    /**
     * No constructor is declared, so an instance starts with every value at 0.0; a zero read back
     * may be a value that was set or one that never was.
     */
    private float uricAcid;
    private float tcho;
    private float tag;
    private float hdl;
    private float ldl;

    public float getUricAcid() {
        return uricAcid;
    }

    public void setUricAcid(float uricAcid) {
        this.uricAcid = uricAcid;
    }

    public float getTcho() {
        return tcho;
    }

    public void setTcho(float tcho) {
        this.tcho = tcho;
    }

    public float getTag() {
        return tag;
    }

    public void setTag(float tag) {
        this.tag = tag;
    }

    public float getHdl() {
        return hdl;
    }

    public void setHdl(float hdl) {
        this.hdl = hdl;
    }

    public float getLdl() {
        return ldl;
    }

    public void setLdl(float ldl) {
        this.ldl = ldl;
    }

    @Override
    public String toString() {
        return "BloodComponent{uricAcid=" + uricAcid + ", tcho=" + tcho + ", tag=" + tag + ", hdl=" + hdl + ", ldl=" + ldl + "}";
    }
}
