/*
 * Extends OriginData with int arrays (gesture, ppgs, ecgs, resRates, sleepStates, oxygens,
 * apneaResults, hypoxiaTimes, cardiacLoads, isHypoxias, corrects), plus a blood glucose value, its
 * risk level and a BloodComponent. Every field here is public and also has a getter and setter, so
 * callers can write fields directly without going through any method. The arrays are stored by
 * reference, and the class ties no length of one array to another. toString combines the parent's
 * text with these fields and several inherited ones.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EBloodGlucoseRiskLevel;

import java.util.Arrays;

public class OriginData3 extends OriginData {

    /**
     * Each array is null until assigned, and toString then prints null for it, because
     * Arrays.toString accepts a null array.
     */
    public int[] gesture;//手势
    public int[] ppgs;//心率
    public int[] ecgs;//ecg标志
    public int[] resRates;//呼吸率
    public int[] sleepStates;//睡眠标志
    public int[] oxygens;//血氧
    public int[] apneaResults;//呼吸暂停结果
    public int[] hypoxiaTimes;//低氧时长
    public int[] cardiacLoads;//心脏负荷
    public int[] isHypoxias;//是否低氧
    public int[] corrects;//血压校正标志

    /**
     * Defaults to 0.0 and is printed inside quotes by toString, for example bloodGlucose='5.6'.
     */
    public float bloodGlucose;//血糖

    /**
     * Starts at NONE rather than null, so a record that never receives a level still reports NONE;
     * setBloodGlucoseRiskLevel can still store null.
     */
    public EBloodGlucoseRiskLevel bloodGlucoseRiskLevel = EBloodGlucoseRiskLevel.NONE;

    /**
     * Reached through getBloodComposition and setBloodComposition, whose names differ from the
     * field's, and labelled bloodComposition in toString.
     */
    public BloodComponent bloodComponent;//血液成分


    public int[] getApneaResults() {
        return apneaResults;
    }

    public BloodComponent getBloodComposition() {
        return bloodComponent;
    }

    public float getBloodGlucose() {
        return bloodGlucose;
    }

    public EBloodGlucoseRiskLevel getBloodGlucoseRiskLevel() {
        return bloodGlucoseRiskLevel;
    }

    public int[] getCardiacLoads() {
        return cardiacLoads;
    }

    public int[] getCorrects() {
        return corrects;
    }

    public int[] getEcgs() {
        return ecgs;
    }

    public int[] getGesture() {
        return gesture;
    }

    public int[] getHypoxiaTimes() {
        return hypoxiaTimes;
    }

    public int[] getIsHypoxias() {
        return isHypoxias;
    }

    public int[] getOxygens() {
        return oxygens;
    }

    public int[] getPpgs() {
        return ppgs;
    }

    public int[] getResRates() {
        return resRates;
    }

    public int[] getSleepStates() {
        return sleepStates;
    }

    public void setApneaResults(int[] apneaResults) {
        this.apneaResults = apneaResults;
    }

    public void setBloodComposition(BloodComponent bloodComponent) {
        this.bloodComponent = bloodComponent;
    }

    public void setBloodGlucose(float bloodGlucose) {
        this.bloodGlucose = bloodGlucose;
    }

    public void setBloodGlucoseRiskLevel(EBloodGlucoseRiskLevel bloodGlucoseRiskLevel) {
        this.bloodGlucoseRiskLevel = bloodGlucoseRiskLevel;
    }

    public void setCardiacLoads(int[] cardiacLoads) {
        this.cardiacLoads = cardiacLoads;
    }

    public void setCorrects(int[] corrects) {
        this.corrects = corrects;
    }

    public void setEcgs(int[] ecgs) {
        this.ecgs = ecgs;
    }

    public void setGesture(int[] gesture) {
        this.gesture = gesture;
    }

    public void setHypoxiaTimes(int[] hypoxiaTimes) {
        this.hypoxiaTimes = hypoxiaTimes;
    }

    public void setIsHypoxias(int[] isHypoxias) {
        this.isHypoxias = isHypoxias;
    }

    public void setOxygens(int[] oxygens) {
        this.oxygens = oxygens;
    }

    public void setPpgs(int[] ppgs) {
        this.ppgs = ppgs;
    }

    public void setResRates(int[] resRates) {
        this.resRates = resRates;
    }

    public void setSleepStates(int[] sleepStates) {
        this.sleepStates = sleepStates;
    }

    @Override
    public String toString() {
        // Prints super.toString() first, followed directly by gesture= with no separator, then
        // each array and the calValue, disValue, calcType, drinkPartOne and drinkPartTwo values,
        // which are not declared here and so resolve from the parent class.
        return "OriginData3{" +
                "originData=" + super.toString() +
                "gesture=" + Arrays.toString(gesture) +
                ", ppgs=" + Arrays.toString(ppgs) +
                ", ecgs=" + Arrays.toString(ecgs) +
                ", resRates=" + Arrays.toString(resRates) +
                ", sleepStates=" + Arrays.toString(sleepStates) +
                ", oxygens=" + Arrays.toString(oxygens) +
                ", apneaResults=" + Arrays.toString(apneaResults) +
                ", hypoxiaTimes=" + Arrays.toString(hypoxiaTimes) +
                ", cardiacLoads=" + Arrays.toString(cardiacLoads) +
                ", isHypoxias=" + Arrays.toString(isHypoxias) +
                ", corrects=" + Arrays.toString(corrects) +
                ", calValue=" + calValue +
                ", disValue=" + disValue +
                ", calcType=" + calcType +
                ", drinkPartOne='" + drinkPartOne + '\'' +
                ", drinkPartTwo='" + drinkPartTwo + '\'' +
                ", bloodGlucose='" + bloodGlucose + '\'' +
                ", bloodGlucoseRiskLevel='" + bloodGlucoseRiskLevel + '\'' +
                ", bloodComposition='" + bloodComponent + '\'' +
                '}';
    }
}
