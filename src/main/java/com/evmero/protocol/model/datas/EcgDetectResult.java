/*
 * Holds the outcome of one ECG detection: a success flag, a result type, a time record, two
 * frequencies, signal arrays, per-beat arrays, the aveHeart, aveHrv, aveQT and aveResRate values,
 * a progress value and an id. Getters and setters store and return values and arrays by reference,
 * with no checks. toString prints the signal arrays only by length and prints two result arrays in
 * full.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EECGResultType;

import java.util.Arrays;

public class EcgDetectResult {

    private boolean isSuccess;
    /**
     * type is null until setType runs, and toString then prints null.
     */
    private EECGResultType type;
    /**
     * toString joins it through string concatenation, so it uses TimeData's own toString and
     * prints null when unset.
     */
    private TimeData timeBean;

    /**
     * frequency and drawfrequency are separate ints; nothing here derives one from the other.
     */
    private int frequency;
    private int drawfrequency;
    private int heartRate;
    private int duration;
    private int leadSign;

    private int leadOffType;
    /**
     * detectHeart, detectBreath, detectHrv and detectQT have no private modifier, so classes in
     * the same package can read and write them without the accessors.
     */
    int[] detectHeart;
    private int aveResRate;
    /**
     * Raw and filtered signal arrays; toString reports only their length.
     */
    private int[] originSign;
    private int[] filterSignals;
    int[] detectBreath;


    int[] detectHrv;
    int[] detectQT;
    private int[] result8;
    private int[] diseaseResult;
    private int aveHeart;
    private int aveHrv;
    private int aveQT;
    private int[] diagnosis8;
    /**
     * progress is a plain int with no range check here.
     */
    private int progress;
    private int respRate;
    private int[] powers;
    private int id;

    public int getAveHeart() {
        return aveHeart;
    }

    public int getAveHrv() {
        return aveHrv;
    }

    public int getAveQT() {
        return aveQT;
    }

    public int getAveResRate() {
        return aveResRate;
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

    public int[] getDiseaseResult() {
        return diseaseResult;
    }

    public int getDrawfrequency() {
        return drawfrequency;
    }

    public int getDuration() {
        return duration;
    }

    public int[] getFilterSignals() {
        return filterSignals;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getId() {
        return id;
    }

    public int getLeadSign() {
        return leadSign;
    }

    public int[] getOriginSign() {
        return originSign;
    }

    public int[] getPowers() {
        return powers;
    }

    public int getProgress() {
        return progress;
    }

    public int[] getResult8() {
        return result8;
    }

    public TimeData getTimeBean() {
        return timeBean;
    }

    public EECGResultType getType() {
        return type;
    }

    /**
     * The accessor is isSuccess() and the setter is setSuccess(), so the bean property name
     * differs from the field name.
     */
    public boolean isSuccess() {
        return isSuccess;
    }

    public void setAveHeart(int aveHeart) {
        this.aveHeart = aveHeart;
    }

    public void setAveHrv(int aveHrv) {
        this.aveHrv = aveHrv;
    }

    public void setAveQT(int aveQT) {
        this.aveQT = aveQT;
    }

    public void setAveResRate(int aveResRate) {
        this.aveResRate = aveResRate;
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

    public void setDiseaseResult(int[] diseaseResult) {
        this.diseaseResult = diseaseResult;
    }

    public void setDrawfrequency(int drawfrequency) {
        this.drawfrequency = drawfrequency;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFilterSignals(int[] filterSignals) {
        this.filterSignals = filterSignals;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLeadSign(int leadSign) {
        this.leadSign = leadSign;
    }

    /**
     * Keeps the caller's array itself. Later changes the caller makes show up in this object and
     * in the length that toString prints.
     */
    public void setOriginSign(int[] originSign) {
        this.originSign = originSign;
    }

    public void setPowers(int[] powers) {
        this.powers = powers;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setResult8(int[] result8) {
        this.result8 = result8;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setTimeBean(TimeData timeBean) {
        this.timeBean = timeBean;
    }

    public void setType(EECGResultType type) {
        this.type = type;
    }

    /**
     * Trace: with 500 samples in originSign and filterSignals null, the output shows
     * originSign.size=500 and filterSignals.size=0, so a null array and an empty one print alike.
     * A null result8 or diseaseResult prints 0; otherwise Arrays.toString lists every element. The
     * detect arrays and powers do not appear.
     */
    @Override
    public String toString() {
        return "EcgDetectResult{" +
                "isSuccess=" + isSuccess +
                ", type=" + type +
                ", timeBean=" + timeBean +
                ", frequency=" + frequency +
                ", drawfrequency=" + drawfrequency +
                ", duration=" + duration +
                ", leadSign=" + leadSign +
                ", originSign.size=" + (originSign == null ? 0 : originSign.length) +
                ", filterSignals.size=" + (filterSignals == null ? 0 : filterSignals.length) +
                ", result8=" + (result8 == null ? 0 : Arrays.toString(result8)) +
                ", diseaseResult=" + (diseaseResult == null ? 0 : Arrays.toString(diseaseResult)) +
                ", aveHeart=" + aveHeart +
                ", aveResRate=" + aveResRate +
                ", aveHrv=" + aveHrv +
                ", aveQT=" + aveQT +
                ", progress=" + progress +
                ", id=" + id +
                '}';
    }
}
