/*
 * Carries a set of integer readings, risk figures and sample arrays as a mutable bean with no
 * logic of its own. The 19-argument constructor fills the readings and risk values in one call.
 * The status fields are filled afterwards through setters: isSuccess, timeBean, frequency,
 * duration, pat, type, state and id, along with the powers, filterSignals and detect arrays. Every
 * getter returns the field as stored and every setter overwrites it, with no validation. toString
 * gathers every field into one line, including fields declared after it.
 */
package com.evmero.protocol.model.datas;

import java.util.Arrays;

/**
 * No equals or hashCode is defined, so identity is by reference. Two instances with identical
 * field values are still distinct keys in a HashMap or HashSet.
 */
public class TcmDiagnosis {

    /**
     * Leaves every field at its default: ints and pat are zero, isSuccess is false, and timeBean,
     * diagnosis8 and risk32 are null. Powers, filterSignals and the four detect arrays start as
     * one-element arrays holding 0.
     */
    public TcmDiagnosis(){

    }

    /**
     * Sets only the nineteen values passed in, so the status fields and the powers, filterSignals
     * and detect arrays keep their field defaults. No range or null checks are made, so a null
     * diagnosis8 or risk32 is stored as null and later printed as null.
     */
    public TcmDiagnosis(int leadOffType,
                        int[] diagnosis8,
                        int heartRate,
                        int respRate,
                        int hrv,
                        int qtTime,
                        int diseaseRisk,
                        int pressureIndex,
                        int fatigueIndex,
                        int myocarditisRisk,
                        int chdRisk,
                        int angioscleroticRisk,
                        int[] risk32,
                        int qrsTime,
                        int qrsAmp,
                        int pwvMeanVal,
                        int stMeanAmp,
                        int diseaseSdnn,
                        int diseaseRmssd) {
        this.leadOffType = leadOffType;
        // The array reference is stored as given, not copied. Later writes by the caller into
        // diagnosis8 therefore show through this object and through getDiagnosis8.
        this.diagnosis8 = diagnosis8;
        this.heartRate = heartRate;
        this.respRate = respRate;
        this.hrv = hrv;
        this.qtTime = qtTime;
        this.diseaseRisk = diseaseRisk;
        this.pressureIndex = pressureIndex;
        this.fatigueIndex = fatigueIndex;
        this.myocarditisRisk = myocarditisRisk;
        this.chdRisk = chdRisk;
        this.angioscleroticRisk = angioscleroticRisk;
        // Stored by reference like diagnosis8, with no check on its length.
        this.risk32 = risk32;
        this.qrsTime = qrsTime;
        this.qrsAmp = qrsAmp;
        this.pwvMeanVal = pwvMeanVal;
        this.stMeanAmp = stMeanAmp;
        this.diseaseSdnn = diseaseSdnn;
        this.diseaseRmssd = diseaseRmssd;
    }

    /**
     * Read through isSuccess() and written through setSuccess(boolean); it starts false with
     * either constructor.
     */
    private boolean isSuccess;

    private TimeData timeBean;
    private int frequency;
    /**
     * Starts as a one-element array holding 0 rather than null. getPowers therefore never returns
     * null unless setPowers(null) is called, and toString prints [0] for an instance never filled.
     */
    private int[] powers = new int[1];
    /**
     * Same one-element default as powers, so a fresh instance prints filterSignals=[0].
     */
    private int[] filterSignals = new int[1];
    private int duration;
    private int leadOffType;
    private int[] diagnosis8;
    private int heartRate;
    private int respRate;
    private int hrv;
    private int qtTime;
    private int diseaseRisk;
    private int pressureIndex;
    private int fatigueIndex;
    private int myocarditisRisk;
    private int chdRisk;
    private int angioscleroticRisk;
    private int[] risk32;

    private int qrsTime;
    private int qrsAmp;
    private int pwvMeanVal;
    private int stMeanAmp;
    private int diseaseSdnn;
    private int diseaseRmssd;
    /**
     * The only float reading in the class; every other scalar measurement here is an int.
     */
    private float pat;
    private int type;
    private int state;

    public int getAngioscleroticRisk() {
        return angioscleroticRisk;
    }

    public int getChdRisk() {
        return chdRisk;
    }

    /**
     * Returns the stored array itself rather than a copy, so changing an element through the
     * result changes this object. The same holds for every array getter in the class.
     */
    public int[] getDetectBreath() {
        return detectBreath;
    }

    public int[] getDetectHeart() {
        return detectHeart;
    }

    public int[] getDetectHrv() {
        return detectHrv;
    }

    public int[] getDetectQT() {
        return detectQT;
    }

    public int[] getDiagnosis8() {
        return diagnosis8;
    }

    public int getDiseaseRisk() {
        return diseaseRisk;
    }

    public int getDiseaseRmssd() {
        return diseaseRmssd;
    }

    public int getDiseaseSdnn() {
        return diseaseSdnn;
    }

    public int getDuration() {
        return duration;
    }

    public int getFatigueIndex() {
        return fatigueIndex;
    }

    public int[] getFilterSignals() {
        return filterSignals;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getHrv() {
        return hrv;
    }

    /**
     * id is declared at the end of the class, but its position does not affect access. It stays 0
     * unless setId is called, since neither constructor sets it.
     */
    public int getId() {
        return id;
    }

    public int getLeadOffType() {
        return leadOffType;
    }

    public int getMyocarditisRisk() {
        return myocarditisRisk;
    }

    public float getPat() {
        return pat;
    }

    public int[] getPowers() {
        return powers;
    }

    public int getPressureIndex() {
        return pressureIndex;
    }

    public int getPwvMeanVal() {
        return pwvMeanVal;
    }

    public int getQrsAmp() {
        return qrsAmp;
    }

    public int getQrsTime() {
        return qrsTime;
    }

    public int getQtTime() {
        return qtTime;
    }

    public int getRespRate() {
        return respRate;
    }

    public int[] getRisk32() {
        return risk32;
    }

    public int getStMeanAmp() {
        return stMeanAmp;
    }

    public int getState() {
        return state;
    }

    public TimeData getTimeBean() {
        return timeBean;
    }

    public int getType() {
        return type;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setAngioscleroticRisk(int angioscleroticRisk) {
        this.angioscleroticRisk = angioscleroticRisk;
    }

    public void setChdRisk(int chdRisk) {
        this.chdRisk = chdRisk;
    }

    /**
     * Replaces the reference without copying or checking the length, so any length or null is
     * accepted. The same applies to the other array setters.
     */
    public void setDetectBreath(int[] detectBreath) {
        this.detectBreath = detectBreath;
    }

    public void setDetectHeart(int[] detectHeart) {
        this.detectHeart = detectHeart;
    }

    public void setDetectHrv(int[] detectHrv) {
        this.detectHrv = detectHrv;
    }

    public void setDetectQT(int[] detectQT) {
        this.detectQT = detectQT;
    }

    public void setDiagnosis8(int[] diagnosis8) {
        this.diagnosis8 = diagnosis8;
    }

    public void setDiseaseRisk(int diseaseRisk) {
        this.diseaseRisk = diseaseRisk;
    }

    public void setDiseaseRmssd(int diseaseRmssd) {
        this.diseaseRmssd = diseaseRmssd;
    }

    public void setDiseaseSdnn(int diseaseSdnn) {
        this.diseaseSdnn = diseaseSdnn;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFatigueIndex(int fatigueIndex) {
        this.fatigueIndex = fatigueIndex;
    }

    public void setFilterSignals(int[] filterSignals) {
        this.filterSignals = filterSignals;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setHrv(int hrv) {
        this.hrv = hrv;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLeadOffType(int leadOffType) {
        this.leadOffType = leadOffType;
    }

    public void setMyocarditisRisk(int myocarditisRisk) {
        this.myocarditisRisk = myocarditisRisk;
    }

    public void setPat(float pat) {
        this.pat = pat;
    }

    public void setPowers(int[] powers) {
        this.powers = powers;
    }

    public void setPressureIndex(int pressureIndex) {
        this.pressureIndex = pressureIndex;
    }

    public void setPwvMeanVal(int pwvMeanVal) {
        this.pwvMeanVal = pwvMeanVal;
    }

    public void setQrsAmp(int qrsAmp) {
        this.qrsAmp = qrsAmp;
    }

    public void setQrsTime(int qrsTime) {
        this.qrsTime = qrsTime;
    }

    public void setQtTime(int qtTime) {
        this.qtTime = qtTime;
    }

    public void setRespRate(int respRate) {
        this.respRate = respRate;
    }

    public void setRisk32(int[] risk32) {
        this.risk32 = risk32;
    }

    public void setStMeanAmp(int stMeanAmp) {
        this.stMeanAmp = stMeanAmp;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * The parameter is named success while the field is isSuccess, so the plain assignment needs
     * no this. prefix.
     */
    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setTimeBean(TimeData timeBean) {
        this.timeBean = timeBean;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each array's elements, for example [0] for a fresh detectHeart,
        // and prints null for a null array instead of throwing. timeBean is appended through its
        // own toString, or as null.
        return "TcmDiagnosis{" +
                "isSuccess=" + isSuccess +
                ", timeBean=" + timeBean +
                ", frequency=" + frequency +
                ", powers=" + Arrays.toString(powers) +
                ", filterSignals=" + Arrays.toString(filterSignals) +
                ", duration=" + duration +
                ", leadOffType=" + leadOffType +
                ", diagnosis8=" + Arrays.toString(diagnosis8) +
                ", heartRate=" + heartRate +
                ", respRate=" + respRate +
                ", hrv=" + hrv +
                ", qtTime=" + qtTime +
                ", diseaseRisk=" + diseaseRisk +
                ", pressureIndex=" + pressureIndex +
                ", fatigueIndex=" + fatigueIndex +
                ", myocarditisRisk=" + myocarditisRisk +
                ", chdRisk=" + chdRisk +
                ", angioscleroticRisk=" + angioscleroticRisk +
                ", risk32=" + Arrays.toString(risk32) +
                ", qrsTime=" + qrsTime +
                ", qrsAmp=" + qrsAmp +
                ", pwvMeanVal=" + pwvMeanVal +
                ", stMeanAmp=" + stMeanAmp +
                ", diseaseSdnn=" + diseaseSdnn +
                ", diseaseRmssd=" + diseaseRmssd +
                ", pat=" + pat +
                ", type=" + type +
                ", state=" + state +
                ", detectHeart=" + Arrays.toString(detectHeart) +
                ", detectBreath=" + Arrays.toString(detectBreath) +
                ", detectHrv=" + Arrays.toString(detectHrv) +
                ", detectQT=" + Arrays.toString(detectQT) +
                ", id=" + id +
                '}';
    }

    /**
     * Although declared after toString, these are ordinary instance fields initialised before
     * either constructor body runs. Each starts as a one-element array holding 0.
     */
    private int[] detectHeart = new int[1];
    private int[] detectBreath = new int[1];
    private int[] detectHrv = new int[1];
    private int[] detectQT = new int[1];

    private int id;

}
