/*
 * Groups readings stamped with one TimeData: integer arrays, nested sport, HRV and Spo2h objects,
 * blood glucose with a risk level, a blood composition and two temperature floats. The
 * ten-argument constructor fills the time, the arrays other than sleepSport, the nested objects
 * and bloodGlucose. The risk level, sleepSport, bloodComposition and both temperatures are set
 * later through setters. toString reports the risk level as descriptive text from
 * getBloodGlucoseRiskLevelDes rather than as a number.
 */
package com.evmero.protocol.model.datas.ecg;

import com.evmero.protocol.model.datas.BloodComponent;
import com.evmero.protocol.model.datas.TimeData;

import java.util.Arrays;

public class FiveMinuteData {

    private TimeData timeBean;
    private SportFiveMinuteData sportFiveMinuteData;
    private int[] sleep;
    private int[] rate;
    private int[] heart;
    private int[] breath;
    private int[] bp;
    /**
     * bloodGlucose, bloodGlucoseRiskLevel and bloodComposition have no access modifier. Other
     * classes in this package can therefore read and write them directly without the setters.
     */
    int bloodGlucose ;
    /**
     * Neither constructor sets this, so it stays 0 until setBloodGlucoseRiskLevel is called or a
     * class in this package writes it directly.
     */
    int bloodGlucoseRiskLevel = 0;
    private int[] sleepSport;
    private HRVFiveMinuteData hrvFiveMinuteData;
    private Spo2hMinuteData spo2HMinuteData;
    BloodComponent bloodComposition;
    private float baseTemperature;
    private float temperature;

    public FiveMinuteData() {
    }

    /**
     * Arrays and nested objects are stored by reference, without copying or null checks. The
     * parameter order differs from the assignment order, and bloodGlucose is assigned last.
     */
    public FiveMinuteData(TimeData timeBean, SportFiveMinuteData sportFiveMinuteData, int[] sleep, int[] rate, int[] heart, int[] breath, int[] bp, int bloodGlucose, HRVFiveMinuteData hrvFiveMinuteData, Spo2hMinuteData spo2HMinuteData) {
        this.timeBean = timeBean;
        this.sportFiveMinuteData = sportFiveMinuteData;
        this.sleep = sleep;
        this.rate = rate;
        this.heart = heart;
        this.breath = breath;
        this.bp = bp;
        this.hrvFiveMinuteData = hrvFiveMinuteData;
        this.spo2HMinuteData = spo2HMinuteData;
        this.bloodGlucose = bloodGlucose;
    }

    public float getBaseTemperature() {
        return baseTemperature;
    }

    public BloodComponent getBloodComposition() {
        return bloodComposition;
    }

    public int getBloodGlucose() {
        return bloodGlucose;
    }

    /**
     *  血糖风险等级
     * @return 1：低风险 2：中风险 3：高风险 0：不支持或app端计算
     */
    public int getBloodGlucoseRiskLevel() {
        return bloodGlucoseRiskLevel;
    }

    /**
     * 【0】：不支持或app端计算
     * 【1】：低风险
     * 【2】：中风险
     * 【3】：高风险
     */
    public String getBloodGlucoseRiskLevelDes() {
        // Any level other than 1, 2 or 3 keeps this default, so 0, a negative value and 4 all
        // return the same text. For example, level 2 returns 中风险, with no bracketed code prefix,
        // while level 7 returns this string with its prefix.
        String des = "【0】：不支持或app端计算";
        switch (bloodGlucoseRiskLevel) {
            case 1:
                des = "低风险";
                break;
            case 2:
                des = "中风险";
                break;
            case 3:
                des = "高风险";
                break;
        }
        return des;
    }

    public int[] getBp() {
        return bp;
    }

    public int[] getBreath() {
        return breath;
    }

    public int[] getHeart() {
        return heart;
    }

    public HRVFiveMinuteData getHrvFiveMinuteData() {
        return hrvFiveMinuteData;
    }

    public int[] getRate() {
        return rate;
    }

    public int[] getSleep() {
        return sleep;
    }

    public int[] getSleepSport() {
        return sleepSport;
    }

    public Spo2hMinuteData getSpo2HMinuteData() {
        return spo2HMinuteData;
    }

    public SportFiveMinuteData getSportFiveMinuteData() {
        return sportFiveMinuteData;
    }

    public float getTemperature() {
        return temperature;
    }

    public TimeData getTimeBean() {
        return timeBean;
    }

    public void setBaseTemperature(float baseTemperature) {
        this.baseTemperature = baseTemperature;
    }

    public void setBloodComposition(BloodComponent bloodComposition) {
        this.bloodComposition = bloodComposition;
    }

    public void setBloodGlucose(int bloodGlucose) {
        this.bloodGlucose = bloodGlucose;
    }

    public void setBloodGlucoseRiskLevel(int bloodGlucoseRiskLevel) {
        this.bloodGlucoseRiskLevel = bloodGlucoseRiskLevel;
    }

    public void setBp(int[] bp) {
        this.bp = bp;
    }

    public void setBreath(int[] breath) {
        this.breath = breath;
    }

    public void setHeart(int[] heart) {
        this.heart = heart;
    }

    public void setHrvFiveMinuteData(HRVFiveMinuteData hrvFiveMinuteData) {
        this.hrvFiveMinuteData = hrvFiveMinuteData;
    }

    public void setRate(int[] rate) {
        this.rate = rate;
    }

    public void setSleep(int[] sleep) {
        this.sleep = sleep;
    }

    public void setSleepSport(int[] sleepSport) {
        this.sleepSport = sleepSport;
    }

    public void setSpo2HMinuteData(Spo2hMinuteData spo2HMinuteData) {
        this.spo2HMinuteData = spo2HMinuteData;
    }

    public void setSportFiveMinuteData(SportFiveMinuteData sportFiveMinuteData) {
        this.sportFiveMinuteData = sportFiveMinuteData;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public void setTimeBean(TimeData timeBean) {
        this.timeBean = timeBean;
    }

    @Override
    public String toString() {
        // Arrays.toString prints null for any array not yet set, such as sleepSport after the
        // ten-argument constructor. The risk level is printed as its description, so a level of 3
        // shows 高风险 and the raw number does not appear.
        return "FiveMinuteData{" +
                "timeBean=" + timeBean +
                ", sportFiveMinuteData=" + sportFiveMinuteData +
                ", sleep=" + Arrays.toString(sleep) +
                ", rate=" + Arrays.toString(rate) +
                ", heart=" + Arrays.toString(heart) +
                ", breath=" + Arrays.toString(breath) +
                ", bp=" + Arrays.toString(bp) +
                ", bloodGlucose=" + bloodGlucose +
                ", bloodGlucoseRiskLevel=" + getBloodGlucoseRiskLevelDes() +
                ", sleepSport=" + Arrays.toString(sleepSport) +
                ", hrvFiveMinuteData=" + hrvFiveMinuteData +
                ", spo2HMinuteData=" + spo2HMinuteData +
                ", bloodComposition=" + bloodComposition +
                ", baseTemperature=" + baseTemperature +
                ", temperature=" + temperature +
                '}';
    }

}
