/*
 * Carries one ECG diagnosis result as plain mutable state: int metrics, several int arrays and a
 * TimeData, each with its own getter and setter. The 19-argument constructor fills only the
 * diagnostic metrics, from leadOffType through diseaseRmssd. The capture details (isSuccess,
 * timeBean, frequency, type, powers, filterSignals and duration), the four detect arrays, id and
 * state must be set afterwards, or they stay at false, null or 0. No method checks ranges or
 * relations between fields, and toString is the only method that reads more than one field.
 */
package com.evmero.protocol.model.datas;

import java.util.Arrays;

/**
 * Ecg的诊断数据
 */
public class EcgDiagnosis {

    /**
     * Read through isSuccess() and written through setSuccess(boolean), so the pair exposes it as
     * the property success; the constructor never sets it, so it stays false until setSuccess is
     * called.
     */
    private boolean isSuccess;
    private TimeData timeBean;
    private int frequency;
    private int type;
    /**
     * powers and filterSignals are held by reference, and toString reports only their lengths: a
     * 250-element powers array logs as powers.size=250, and a null one as powers.size=NULL.
     */
    private int[] powers;
    private int[] filterSignals;
    private int duration;
    /**
     * The four detect arrays are assigned only through their setters, and toString does not print
     * them.
     */
    private int[] detectHeart;
    private int[] detectBreath;
    private int[] detectHrv;
    private int[] detectQT;
    private int leadOffType;
    /**
     * The constructor stores the caller's array itself, not a copy, and getDiagnosis8 returns that
     * same array, so a write through either reference changes this object.
     */
    private int[] diagnosis8;//保存原始数据，正常/不正常的判断依据。
    private int heartRate;
    private int respRate;
    private int hrv;
    private int qtTime;

    private int diseaseRisk;
    private int pressureIndex;
    private int fatigueIndex;

    private int myocarditisRisk;
    private int chdRisk;

    private int angioscleroticRisk;//动脉硬化
    /**
     * Like diagnosis8, kept by reference and printed in full by toString through Arrays.toString,
     * or as NULL when unset.
     */
    private int[] risk32;

    private int qrsTime;
    private int qrsAmp;
    private int pwvMeanVal;

    private int stMeanAmp;

    private int diseaseSdnn;
    private int diseaseRmssd;

    /**
     * The constructor never sets id or state; toString includes id but not state.
     */
    private int id;
    private int state;

    /**
     * Leaves every field at its Java default so the object can be filled one setter at a time:
     * ints are 0, arrays and timeBean are null, and isSuccess is false.
     */
    public EcgDiagnosis() {
    }

    /**
     * Assigns each argument to the field of the same name, with no range or null checks, and keeps
     * the array arguments by reference.
     */
    public EcgDiagnosis(int leadOffType, int[] diagnosis8, int heartRate, int respRate, int hrv, int qtTime,
                        int diseaseRisk, int pressureIndex, int fatigueIndex, int myocarditisRisk, int chdRisk, int angioscleroticRisk, int[] risk32,
                        int qrsTime,
                        int qrsAmp,
                        int pwvMeanVal,
                        int stMeanAmp,
                        int diseaseSdnn,
                        int diseaseRmssd
    ) {
        this.leadOffType = leadOffType;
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
        this.risk32 = risk32;

        this.qrsTime = qrsTime;
        this.qrsAmp = qrsAmp;
        this.pwvMeanVal = pwvMeanVal;

        this.stMeanAmp = stMeanAmp;

        this.diseaseSdnn = diseaseSdnn;
        this.diseaseRmssd = diseaseRmssd;


    }

    public int getAngioscleroticRisk() {
        return angioscleroticRisk;
    }

    public int getChdRisk() {
        return chdRisk;
    }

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

    public int getId() {
        return id;
    }

    public int getLeadOffType() {
        return leadOffType;
    }

    public int getMyocarditisRisk() {
        return myocarditisRisk;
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

    /**
     * Replaces the stored reference; passing null makes toString print diagnosis8=NULL instead of
     * throwing.
     */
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

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    /**
     * toString appends timeBean by string concatenation, so null shows as null and any other value
     * through TimeData's own toString.
     */
    public void setTimeBean(TimeData timeBean) {
        this.timeBean = timeBean;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Builds a one-line summary, guarding each of the four arrays it reads against null with
        // the NULL placeholder, so a freshly constructed object can be printed without an
        // exception.
        return "EcgDiagnosis{" +
                "isSuccess=" + isSuccess +
                ", timeBean=" + timeBean +
                ", frequency=" + frequency +
                ", type=" + type +
                ", powers.size=" + (powers == null ? "NULL" : powers.length) +
                ", filterSignals.size=" + (filterSignals == null ? "NULL" : filterSignals.length) +
                ", duration=" + duration +
                ", leadOffType=" + leadOffType +
                ", diagnosis8=" + (diagnosis8 == null ? "NULL" : Arrays.toString(diagnosis8)) +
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
                ", risk32=" + (risk32 != null ? Arrays.toString(risk32) : "NULL") +
                ", qrsTime=" + qrsTime +
                ", qrsAmp=" + qrsAmp +
                ", pwvMeanVal=" + pwvMeanVal +
                ", stMeanAmp=" + stMeanAmp +
                ", diseaseSdnn=" + diseaseSdnn +
                ", diseaseRmssd=" + diseaseRmssd +
                ", id=" + id +
                '}';
    }
}
