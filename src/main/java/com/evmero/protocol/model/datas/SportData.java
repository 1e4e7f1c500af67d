/*
 * Holds the day's totals as four mutable fields with no constructor, so every value reads zero
 * until its setter runs.
 */
package com.evmero.protocol.model.datas;

/**
 * The day's step, distance (km) and kcal totals.
 */
public class SportData {
    private int step;
    private double dis;
    private double kcal;
    /**
     * calcType is a plain int stored as given, and this class does no arithmetic with it.
     */
    private int calcType;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public double getDis() {
        return dis;
    }

    public void setDis(double dis) {
        this.dis = dis;
    }

    public double getKcal() {
        return kcal;
    }

    public void setKcal(double kcal) {
        this.kcal = kcal;
    }

    public int getCalcType() {
        return calcType;
    }

    public void setCalcType(int calcType) {
        this.calcType = calcType;
    }

    @Override
    public String toString() {
        return "SportData{step=" + step + ", dis=" + dis + ", kcal=" + kcal + ", calcType=" + calcType + "}";
    }
}
