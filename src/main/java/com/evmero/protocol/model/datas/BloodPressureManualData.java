/*
 * Record for one manual blood-pressure measurement. It holds the results (heart rate, systolic,
 * diastolic, test status, credibility), the subject's height, weight, age and sex, test timing and
 * failure counts, hardware model codes, version strings and raw per-sample arrays. Every field has
 * a plain getter and setter with no checks or conversion. Arrays are stored and returned by
 * reference, so changing an array passed in or got back also changes what this object holds and
 * prints. toString dumps every field, including each array in full.
 */
package com.evmero.protocol.model.datas;

import java.util.Arrays;

public class BloodPressureManualData {
    /**
     * timeStamp and version are ints taken as given; this class applies no encoding or range to
     * them.
     */
    private int timeStamp;
    private int version;
    private int measurementMode;

    /**
     * Result values of the measurement. All are ints defaulting to 0, so a record whose setters
     * never ran reads 0 for each.
     */
    private int heartRate;
    private int systolic;
    private int diastolic;
    private int testStatus;
    private int resultCredibility;

    /**
     * Subject profile stored with the reading. isMale defaults to false, so an unset record reads
     * as not male.
     */
    private int height;
    private int weight;
    private int age;
    private boolean isMale;
    /**
     * testTime and testFailTimeoutCount are plain ints passed through unchanged; no unit or range
     * is enforced here.
     */
    private int testTime;
    private int testFailTimeoutCount;
    /**
     * Hardware model identifiers kept as raw int codes, which toString prints as numbers.
     */
    private int pumpModel;
    private int afeModel;
    private int accelerationModel;
    private int mcuModel;
    /**
     * Version strings default to null, which toString prints as 'null' inside quotes.
     */
    private String algorithmVersion;
    private String softwareVersion;
    /**
     * Array fields stay null until their setters run, and Arrays.toString then prints them as
     * null.
     */
    private int[] attitudeArray;
    private int[] sportArray;

    /**
     * Raw per-sample signal arrays. These can be long, and toString prints every element.
     */
    private int[] pressureAdcArray;
    private int[] ppgAdcArray;
    private int[] accelerationXArray;
    private int[] accelerationYArray;
    private int[] accelerationZArray;

    public int getAccelerationModel() {
        return accelerationModel;
    }

    public int[] getAccelerationXArray() {
        return accelerationXArray;
    }

    public int[] getAccelerationYArray() {
        return accelerationYArray;
    }

    public int[] getAccelerationZArray() {
        return accelerationZArray;
    }

    public int getAfeModel() {
        return afeModel;
    }

    public int getAge() {
        return age;
    }

    public String getAlgorithmVersion() {
        return algorithmVersion;
    }

    public int[] getAttitudeArray() {
        return attitudeArray;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The boolean accessor is isMale() and its setter is setMale(), following the JavaBeans
     * pattern for booleans.
     */
    public boolean isMale() {
        return isMale;
    }

    public int getMcuModel() {
        return mcuModel;
    }

    public int getMeasurementMode() {
        return measurementMode;
    }

    public int[] getPpgAdcArray() {
        return ppgAdcArray;
    }

    /**
     * Returns the stored array itself, so a caller that edits it changes this record too.
     */
    public int[] getPressureAdcArray() {
        return pressureAdcArray;
    }

    public int getPumpModel() {
        return pumpModel;
    }

    public int getResultCredibility() {
        return resultCredibility;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public int[] getSportArray() {
        return sportArray;
    }

    public int getSystolic() {
        return systolic;
    }

    public int getTestFailTimeoutCount() {
        return testFailTimeoutCount;
    }

    public int getTestStatus() {
        return testStatus;
    }

    public int getTestTime() {
        return testTime;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public int getVersion() {
        return version;
    }

    public int getWeight() {
        return weight;
    }

    public void setAccelerationModel(int accelerationModel) {
        this.accelerationModel = accelerationModel;
    }

    /**
     * Stores the caller's array itself, not a copy; later writes through that array show up here.
     */
    public void setAccelerationXArray(int[] accelerationXArray) {
        this.accelerationXArray = accelerationXArray;
    }

    public void setAccelerationYArray(int[] accelerationYArray) {
        this.accelerationYArray = accelerationYArray;
    }

    public void setAccelerationZArray(int[] accelerationZArray) {
        this.accelerationZArray = accelerationZArray;
    }

    public void setAfeModel(int afeModel) {
        this.afeModel = afeModel;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAlgorithmVersion(String algorithmVersion) {
        this.algorithmVersion = algorithmVersion;
    }

    public void setAttitudeArray(int[] attitudeArray) {
        this.attitudeArray = attitudeArray;
    }

    public void setDiastolic(int diastolic) {
        this.diastolic = diastolic;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * The parameter is named male, while the field keeps the is prefix; the setter just copies the
     * value.
     */
    public void setMale(boolean male) {
        isMale = male;
    }

    public void setMcuModel(int mcuModel) {
        this.mcuModel = mcuModel;
    }

    public void setMeasurementMode(int measurementMode) {
        this.measurementMode = measurementMode;
    }

    public void setPpgAdcArray(int[] ppgAdcArray) {
        this.ppgAdcArray = ppgAdcArray;
    }

    public void setPressureAdcArray(int[] pressureAdcArray) {
        this.pressureAdcArray = pressureAdcArray;
    }

    public void setPumpModel(int pumpModel) {
        this.pumpModel = pumpModel;
    }

    public void setResultCredibility(int resultCredibility) {
        this.resultCredibility = resultCredibility;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public void setSportArray(int[] sportArray) {
        this.sportArray = sportArray;
    }

    public void setSystolic(int systolic) {
        this.systolic = systolic;
    }

    public void setTestFailTimeoutCount(int testFailTimeoutCount) {
        this.testFailTimeoutCount = testFailTimeoutCount;
    }

    public void setTestStatus(int testStatus) {
        this.testStatus = testStatus;
    }

    public void setTestTime(int testTime) {
        this.testTime = testTime;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * Builds one line holding every field. Each array goes through Arrays.toString, so a
     * 1000-sample ADC array adds 1000 numbers to the string, and a null array prints as null.
     */
    @Override
    public String toString() {
        return "BloodPressureManualData{" +
                "timeStamp=" + timeStamp +
                ", version=" + version +
                ", measurementMode=" + measurementMode +
                ", heartRate=" + heartRate +
                ", systolic=" + systolic +
                ", diastolic=" + diastolic +
                ", testStatus=" + testStatus +
                ", resultCredibility=" + resultCredibility +
                ", height=" + height +
                ", weight=" + weight +
                ", age=" + age +
                ", isMale=" + isMale +
                ", testTime=" + testTime +
                ", testFailTimeoutCount=" + testFailTimeoutCount +
                ", pumpModel=" + pumpModel +
                ", afeModel=" + afeModel +
                ", accelerationModel=" + accelerationModel +
                ", mcuModel=" + mcuModel +
                ", algorithmVersion='" + algorithmVersion + '\'' +
                ", softwareVersion='" + softwareVersion + '\'' +
                ", attitudeArray=" + Arrays.toString(attitudeArray) +
                ", sportArray=" + Arrays.toString(sportArray) +
                ", pressureAdcArray=" + Arrays.toString(pressureAdcArray) +
                ", ppgAdcArray=" + Arrays.toString(ppgAdcArray) +
                ", accelerationXArray=" + Arrays.toString(accelerationXArray) +
                ", accelerationYArray=" + Arrays.toString(accelerationYArray) +
                ", accelerationZArray=" + Arrays.toString(accelerationZArray) +
                '}';
    }
}
