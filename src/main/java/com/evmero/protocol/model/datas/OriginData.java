/*
 * Holds one record of daily data as plain mutable fields, each with a getter and setter, and no
 * constructor. A new object therefore starts with null strings and times and zero numbers until a
 * parser fills it. The fields are protected, so a subclass can write them directly without going
 * through the setters. The stored measures are not checked for range or consistency.
 */
package com.evmero.protocol.model.datas;

/**
 * One 5-minute record of the watch's daily data: its time and packet position, steps, sport amount,
 * heart rate, blood pressure, distance (km) and kcal.
 */
public class OriginData {
    protected String date;
    protected TimeData mTime;
    /**
     * allPackage and packageNumber are independent ints. Nothing keeps packageNumber below or
     * within allPackage, so the numbering base is whatever the code that fills them uses.
     */
    protected int allPackage;
    protected int packageNumber;
    protected int stepValue;
    protected int sportValue;
    protected int rateValue;
    /**
     * highValue and lowValue are kept separately, with no check that high is above low.
     */
    protected int highValue;
    protected int lowValue;
    /**
     * disValue and calValue are doubles while the other measures are ints, so fractional distance
     * and energy are kept unrounded here.
     */
    protected double disValue;
    protected double calValue;
    protected int calcType;
    /**
     * The two drink strings are stored as given and stay null unless set.
     */
    protected String drinkPartOne;
    protected String drinkPartTwo;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public TimeData getmTime() {
        return mTime;
    }

    public void setmTime(TimeData mTime) {
        this.mTime = mTime;
    }

    public int getAllPackage() {
        return allPackage;
    }

    public void setAllPackage(int allPackage) {
        this.allPackage = allPackage;
    }

    public int getPackageNumber() {
        return packageNumber;
    }

    public void setPackageNumber(int packageNumber) {
        this.packageNumber = packageNumber;
    }

    public int getStepValue() {
        return stepValue;
    }

    public void setStepValue(int stepValue) {
        this.stepValue = stepValue;
    }

    public int getSportValue() {
        return sportValue;
    }

    public void setSportValue(int sportValue) {
        this.sportValue = sportValue;
    }

    public int getRateValue() {
        return rateValue;
    }

    public void setRateValue(int rateValue) {
        this.rateValue = rateValue;
    }

    public int getHighValue() {
        return highValue;
    }

    public void setHighValue(int highValue) {
        this.highValue = highValue;
    }

    public int getLowValue() {
        return lowValue;
    }

    public void setLowValue(int lowValue) {
        this.lowValue = lowValue;
    }

    public double getDisValue() {
        return disValue;
    }

    public void setDisValue(double disValue) {
        this.disValue = disValue;
    }

    public double getCalValue() {
        return calValue;
    }

    public void setCalValue(double calValue) {
        this.calValue = calValue;
    }

    public int getCalcType() {
        return calcType;
    }

    public void setCalcType(int calcType) {
        this.calcType = calcType;
    }

    public String getDrinkPartOne() {
        return drinkPartOne;
    }

    public void setDrinkPartOne(String drinkPartOne) {
        this.drinkPartOne = drinkPartOne;
    }

    public String getDrinkPartTwo() {
        return drinkPartTwo;
    }

    public void setDrinkPartTwo(String drinkPartTwo) {
        this.drinkPartTwo = drinkPartTwo;
    }

    @Override
    public String toString() {
        // Lists all fourteen fields in declaration order. mTime is rendered through TimeData's own
        // toString, and unset strings appear as "null".
        return "OriginData{"
                + "date=" + date
                + ", mTime=" + mTime
                + ", allPackage=" + allPackage
                + ", packageNumber=" + packageNumber
                + ", stepValue=" + stepValue
                + ", sportValue=" + sportValue
                + ", rateValue=" + rateValue
                + ", highValue=" + highValue
                + ", lowValue=" + lowValue
                + ", disValue=" + disValue
                + ", calValue=" + calValue
                + ", calcType=" + calcType
                + ", drinkPartOne=" + drinkPartOne
                + ", drinkPartTwo=" + drinkPartTwo
                + "}";
    }
}
