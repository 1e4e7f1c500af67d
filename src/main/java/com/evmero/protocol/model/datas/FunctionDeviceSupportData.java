/*
 * A flat, mutable record of the watch's capabilities: each function has an EFunctionStatus field,
 * and some also have an int type, tag, version, count or length beside it. Every field has a plain
 * getter and setter that store and return the value as is. Status fields start as null and int
 * fields as 0 until their setter runs, so one instance can be filled in several passes and then
 * read as a whole. toString lists every field in declaration order.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EFunctionStatus;

/**
 * The functions the watch reports it supports: one status per function and the type, count or
 * length values of its function table (FunctionSupportParser fills it page by page).
 */
public class FunctionDeviceSupportData {
    /**
     * Status fields hold EFunctionStatus references and default to null, so a function whose
     * setter never ran reads back as null rather than as any enum constant. A switch on a null
     * enum throws NullPointerException, so check getter results for null first.
     */
    private EFunctionStatus heartDetect;
    /**
     * Plain int, stored as given; 0 is both the default and a possible set value, so the field
     * alone cannot show whether it was ever set.
     */
    private int allMsgLength;
    private EFunctionStatus bp;
    /**
     * A separate int beside bp; setting one never changes the other, and nothing ties the two
     * together.
     */
    private int bpTag;
    private EFunctionStatus drink;
    private EFunctionStatus longseat;
    private EFunctionStatus healthRemind;
    /**
     * Stored raw; this class attaches no meaning to its values.
     */
    private int skinType;
    private EFunctionStatus heartWaring;
    private EFunctionStatus weChatSport;
    private EFunctionStatus camera;
    private EFunctionStatus fatigue;
    private EFunctionStatus spo2H;
    /**
     * Sits among five SpO2 status fields (spo2H, spo2hShow, spo2HBreathBreak, spo2HValueZero and
     * spo2HAdjuster), and each of them is set and read on its own.
     */
    private int spo2hType;
    private EFunctionStatus spo2hShow;
    private EFunctionStatus spo2HBreathBreak;
    private EFunctionStatus spo2HValueZero;
    private EFunctionStatus spo2HAdjuster;
    private EFunctionStatus nightTurnSetting;
    /**
     * Declared before women but independent of it. toString follows declaration order, so moving a
     * field also moves it in the printed text.
     */
    private int womenTag;
    private EFunctionStatus women;
    private EFunctionStatus angioAdjuster;
    private EFunctionStatus textAlarm;
    private EFunctionStatus alarm2;
    private EFunctionStatus screenLight;
    private EFunctionStatus newCalcSport;
    /**
     * This class only stores the number and makes no decision based on it.
     */
    private int originProtcolVersion;
    /**
     * A separate length from allMsgLength; updating one leaves the other untouched.
     */
    private int contactMsgLength;
    private EFunctionStatus countDown;
    /**
     * Like the other plain ints, it has no range check, so a negative or very large value is kept
     * exactly as set.
     */
    private int wathcDay;
    private EFunctionStatus hidFuction;
    /**
     * screenstyle (an int) and screenStyleFunction (a status) are separate fields declared far
     * apart, so reading that function fully takes both getters.
     */
    private int screenstyle;
    private EFunctionStatus beathFunction;
    /**
     * Follows the same pattern: an int style beside a status field.
     */
    private int weatherStyle;
    private EFunctionStatus weatherFunction;
    /**
     * allDayHrvFunc, hrvType and hrvFunction are three independent fields; none of them is derived
     * from another.
     */
    private EFunctionStatus allDayHrvFunc;
    private int hrvType;
    private EFunctionStatus hrvFunction;
    private EFunctionStatus sportModel;
    /**
     * Pairs with sportModel by name; its value does not depend on that status.
     */
    private int sportmodelday;
    private EFunctionStatus screenLightTime;
    private EFunctionStatus ecg;
    /**
     * The int is kept whatever ecg holds, even null, because no setter looks at any other field.
     */
    private int ecgType;
    /**
     * An int beside precisionSleep; the two are set separately.
     */
    private int sleepTag;
    private EFunctionStatus precisionSleep;
    private EFunctionStatus multSportModel;
    private int sportModelType;
    private EFunctionStatus lowPower;
    /**
     * Like cpuType and musicStyle below, an int code taken as given; this class defines no
     * constants for it.
     */
    private int bigDataTranType;
    /**
     * Two counts kept apart; the class stores no total of them.
     */
    private int watchUiServerCount;
    private int watchUiCoustomCount;
    private int contactType;
    private EFunctionStatus contactFunction;
    private int musicStyle;
    /**
     * The only temperature int here; temperatureAlarm further down is a separate status field.
     */
    private int temptureType;
    private int cpuType;
    private EFunctionStatus screenStyleFunction;
    private EFunctionStatus findDeviceByPhone;
    private EFunctionStatus agps;
    /**
     * The four blood-glucose statuses and bloodGlucoseTag are each set on their own, and none of
     * their setters updates the others.
     */
    private EFunctionStatus bloodGlucoseMultipleAdjusting;
    private EFunctionStatus bloodGlucose;
    private EFunctionStatus bloodGlucoseAdjusting;
    private int bloodGlucoseTag;
    private EFunctionStatus bloodGlucoseRiskAssessment;
    /**
     * The fields from aiQA down to worldClock are status only, with no int beside them.
     */
    private EFunctionStatus aiQA;
    private EFunctionStatus aiDial;
    private EFunctionStatus distanceCalorieGoal;
    private EFunctionStatus videoDial;
    private EFunctionStatus wallet;
    private EFunctionStatus postcard;
    private EFunctionStatus photoAlbum;
    private EFunctionStatus temperatureAlarm;
    private EFunctionStatus gameSetting;
    private EFunctionStatus bloodComponent;
    private EFunctionStatus bloodComponentSingleCalibration;
    private EFunctionStatus bodyComponent;
    private EFunctionStatus worldClock;

    /**
     * Getters return the stored reference or number directly, with no default substituted.
     */
    public EFunctionStatus getHeartDetect() {
        return heartDetect;
    }

    /**
     * Setters store the argument without validation; passing null returns a status to its initial
     * state.
     */
    public void setHeartDetect(EFunctionStatus heartDetect) {
        this.heartDetect = heartDetect;
    }

    /**
     * An int cannot be null, so unlike the status getters this one needs no null check, but a
     * returned 0 is ambiguous.
     */
    public int getAllMsgLength() {
        return allMsgLength;
    }

    public void setAllMsgLength(int allMsgLength) {
        this.allMsgLength = allMsgLength;
    }

    public EFunctionStatus getBp() {
        return bp;
    }

    public void setBp(EFunctionStatus bp) {
        this.bp = bp;
    }

    public int getBpTag() {
        return bpTag;
    }

    public void setBpTag(int bpTag) {
        this.bpTag = bpTag;
    }

    public EFunctionStatus getDrink() {
        return drink;
    }

    public void setDrink(EFunctionStatus drink) {
        this.drink = drink;
    }

    public EFunctionStatus getLongseat() {
        return longseat;
    }

    public void setLongseat(EFunctionStatus longseat) {
        this.longseat = longseat;
    }

    public EFunctionStatus getHealthRemind() {
        return healthRemind;
    }

    public void setHealthRemind(EFunctionStatus healthRemind) {
        this.healthRemind = healthRemind;
    }

    public int getSkinType() {
        return skinType;
    }

    public void setSkinType(int skinType) {
        this.skinType = skinType;
    }

    public EFunctionStatus getHeartWaring() {
        return heartWaring;
    }

    public void setHeartWaring(EFunctionStatus heartWaring) {
        this.heartWaring = heartWaring;
    }

    public EFunctionStatus getWeChatSport() {
        return weChatSport;
    }

    public void setWeChatSport(EFunctionStatus weChatSport) {
        this.weChatSport = weChatSport;
    }

    public EFunctionStatus getCamera() {
        return camera;
    }

    public void setCamera(EFunctionStatus camera) {
        this.camera = camera;
    }

    public EFunctionStatus getFatigue() {
        return fatigue;
    }

    public void setFatigue(EFunctionStatus fatigue) {
        this.fatigue = fatigue;
    }

    /**
     * Only spo2H names the base function; the other four SpO2 statuses are independent and may be
     * non-null while spo2H is null.
     */
    public EFunctionStatus getSpo2H() {
        return spo2H;
    }

    public void setSpo2H(EFunctionStatus spo2H) {
        this.spo2H = spo2H;
    }

    public int getSpo2hType() {
        return spo2hType;
    }

    public void setSpo2hType(int spo2hType) {
        this.spo2hType = spo2hType;
    }

    public EFunctionStatus getSpo2hShow() {
        return spo2hShow;
    }

    public void setSpo2hShow(EFunctionStatus spo2hShow) {
        this.spo2hShow = spo2hShow;
    }

    public EFunctionStatus getSpo2HBreathBreak() {
        return spo2HBreathBreak;
    }

    public void setSpo2HBreathBreak(EFunctionStatus spo2HBreathBreak) {
        this.spo2HBreathBreak = spo2HBreathBreak;
    }

    public EFunctionStatus getSpo2HValueZero() {
        return spo2HValueZero;
    }

    public void setSpo2HValueZero(EFunctionStatus spo2HValueZero) {
        this.spo2HValueZero = spo2HValueZero;
    }

    public EFunctionStatus getSpo2HAdjuster() {
        return spo2HAdjuster;
    }

    public void setSpo2HAdjuster(EFunctionStatus spo2HAdjuster) {
        this.spo2HAdjuster = spo2HAdjuster;
    }

    public EFunctionStatus getNightTurnSetting() {
        return nightTurnSetting;
    }

    public void setNightTurnSetting(EFunctionStatus nightTurnSetting) {
        this.nightTurnSetting = nightTurnSetting;
    }

    public int getWomenTag() {
        return womenTag;
    }

    public void setWomenTag(int womenTag) {
        this.womenTag = womenTag;
    }

    /**
     * Read separately from womenTag; this can return null while getWomenTag returns a non-zero
     * tag, because each setter runs on its own.
     */
    public EFunctionStatus getWomen() {
        return women;
    }

    public void setWomen(EFunctionStatus women) {
        this.women = women;
    }

    public EFunctionStatus getAngioAdjuster() {
        return angioAdjuster;
    }

    public void setAngioAdjuster(EFunctionStatus angioAdjuster) {
        this.angioAdjuster = angioAdjuster;
    }

    public EFunctionStatus getTextAlarm() {
        return textAlarm;
    }

    public void setTextAlarm(EFunctionStatus textAlarm) {
        this.textAlarm = textAlarm;
    }

    public EFunctionStatus getAlarm2() {
        return alarm2;
    }

    public void setAlarm2(EFunctionStatus alarm2) {
        this.alarm2 = alarm2;
    }

    public EFunctionStatus getScreenLight() {
        return screenLight;
    }

    public void setScreenLight(EFunctionStatus screenLight) {
        this.screenLight = screenLight;
    }

    public EFunctionStatus getNewCalcSport() {
        return newCalcSport;
    }

    public void setNewCalcSport(EFunctionStatus newCalcSport) {
        this.newCalcSport = newCalcSport;
    }

    /**
     * Returns 0 until setOriginProtcolVersion runs, the same result as if 0 had been set
     * explicitly.
     */
    public int getOriginProtcolVersion() {
        return originProtcolVersion;
    }

    /**
     * Overwrites any earlier value; calling it twice keeps only the last value, as with every
     * setter in this class.
     */
    public void setOriginProtcolVersion(int originProtcolVersion) {
        this.originProtcolVersion = originProtcolVersion;
    }

    public int getContactMsgLength() {
        return contactMsgLength;
    }

    public void setContactMsgLength(int contactMsgLength) {
        this.contactMsgLength = contactMsgLength;
    }

    public EFunctionStatus getCountDown() {
        return countDown;
    }

    public void setCountDown(EFunctionStatus countDown) {
        this.countDown = countDown;
    }

    public int getWathcDay() {
        return wathcDay;
    }

    public void setWathcDay(int wathcDay) {
        this.wathcDay = wathcDay;
    }

    public EFunctionStatus getHidFuction() {
        return hidFuction;
    }

    public void setHidFuction(EFunctionStatus hidFuction) {
        this.hidFuction = hidFuction;
    }

    public int getScreenstyle() {
        return screenstyle;
    }

    public void setScreenstyle(int screenstyle) {
        this.screenstyle = screenstyle;
    }

    public EFunctionStatus getBeathFunction() {
        return beathFunction;
    }

    public void setBeathFunction(EFunctionStatus beathFunction) {
        this.beathFunction = beathFunction;
    }

    public int getWeatherStyle() {
        return weatherStyle;
    }

    public void setWeatherStyle(int weatherStyle) {
        this.weatherStyle = weatherStyle;
    }

    public EFunctionStatus getWeatherFunction() {
        return weatherFunction;
    }

    public void setWeatherFunction(EFunctionStatus weatherFunction) {
        this.weatherFunction = weatherFunction;
    }

    public EFunctionStatus getAllDayHrvFunc() {
        return allDayHrvFunc;
    }

    public void setAllDayHrvFunc(EFunctionStatus allDayHrvFunc) {
        this.allDayHrvFunc = allDayHrvFunc;
    }

    public int getHrvType() {
        return hrvType;
    }

    public void setHrvType(int hrvType) {
        this.hrvType = hrvType;
    }

    public EFunctionStatus getHrvFunction() {
        return hrvFunction;
    }

    public void setHrvFunction(EFunctionStatus hrvFunction) {
        this.hrvFunction = hrvFunction;
    }

    /**
     * sportModel, sportmodelday, multSportModel and sportModelType form the sport group but are
     * four independent fields; reading one tells a caller nothing about the others.
     */
    public EFunctionStatus getSportModel() {
        return sportModel;
    }

    public void setSportModel(EFunctionStatus sportModel) {
        this.sportModel = sportModel;
    }

    public int getSportmodelday() {
        return sportmodelday;
    }

    public void setSportmodelday(int sportmodelday) {
        this.sportmodelday = sportmodelday;
    }

    public EFunctionStatus getScreenLightTime() {
        return screenLightTime;
    }

    public void setScreenLightTime(EFunctionStatus screenLightTime) {
        this.screenLightTime = screenLightTime;
    }

    public EFunctionStatus getEcg() {
        return ecg;
    }

    public void setEcg(EFunctionStatus ecg) {
        this.ecg = ecg;
    }

    public int getEcgType() {
        return ecgType;
    }

    public void setEcgType(int ecgType) {
        this.ecgType = ecgType;
    }

    public int getSleepTag() {
        return sleepTag;
    }

    public void setSleepTag(int sleepTag) {
        this.sleepTag = sleepTag;
    }

    public EFunctionStatus getPrecisionSleep() {
        return precisionSleep;
    }

    public void setPrecisionSleep(EFunctionStatus precisionSleep) {
        this.precisionSleep = precisionSleep;
    }

    public EFunctionStatus getMultSportModel() {
        return multSportModel;
    }

    public void setMultSportModel(EFunctionStatus multSportModel) {
        this.multSportModel = multSportModel;
    }

    public int getSportModelType() {
        return sportModelType;
    }

    public void setSportModelType(int sportModelType) {
        this.sportModelType = sportModelType;
    }

    public EFunctionStatus getLowPower() {
        return lowPower;
    }

    public void setLowPower(EFunctionStatus lowPower) {
        this.lowPower = lowPower;
    }

    public int getBigDataTranType() {
        return bigDataTranType;
    }

    public void setBigDataTranType(int bigDataTranType) {
        this.bigDataTranType = bigDataTranType;
    }

    /**
     * The counts are returned separately. For example, a server count of 3 and a custom count of 2
     * give a caller a sum of 5, a total this class never stores.
     */
    public int getWatchUiServerCount() {
        return watchUiServerCount;
    }

    public void setWatchUiServerCount(int watchUiServerCount) {
        this.watchUiServerCount = watchUiServerCount;
    }

    public int getWatchUiCoustomCount() {
        return watchUiCoustomCount;
    }

    public void setWatchUiCoustomCount(int watchUiCoustomCount) {
        this.watchUiCoustomCount = watchUiCoustomCount;
    }

    public int getContactType() {
        return contactType;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public EFunctionStatus getContactFunction() {
        return contactFunction;
    }

    /**
     * Contact capability is spread over contactFunction, contactType and contactMsgLength, so
     * updating it can take up to three setter calls.
     */
    public void setContactFunction(EFunctionStatus contactFunction) {
        this.contactFunction = contactFunction;
    }

    public int getMusicStyle() {
        return musicStyle;
    }

    public void setMusicStyle(int musicStyle) {
        this.musicStyle = musicStyle;
    }

    public int getTemptureType() {
        return temptureType;
    }

    public void setTemptureType(int temptureType) {
        this.temptureType = temptureType;
    }

    public int getCpuType() {
        return cpuType;
    }

    public void setCpuType(int cpuType) {
        this.cpuType = cpuType;
    }

    /**
     * Paired by name with screenstyle far above; the two are read through separate getters.
     */
    public EFunctionStatus getScreenStyleFunction() {
        return screenStyleFunction;
    }

    public void setScreenStyleFunction(EFunctionStatus screenStyleFunction) {
        this.screenStyleFunction = screenStyleFunction;
    }

    public EFunctionStatus getFindDeviceByPhone() {
        return findDeviceByPhone;
    }

    public void setFindDeviceByPhone(EFunctionStatus findDeviceByPhone) {
        this.findDeviceByPhone = findDeviceByPhone;
    }

    public EFunctionStatus getAgps() {
        return agps;
    }

    public void setAgps(EFunctionStatus agps) {
        this.agps = agps;
    }

    public EFunctionStatus getBloodGlucoseMultipleAdjusting() {
        return bloodGlucoseMultipleAdjusting;
    }

    public void setBloodGlucoseMultipleAdjusting(EFunctionStatus bloodGlucoseMultipleAdjusting) {
        this.bloodGlucoseMultipleAdjusting = bloodGlucoseMultipleAdjusting;
    }

    public EFunctionStatus getBloodGlucose() {
        return bloodGlucose;
    }

    public void setBloodGlucose(EFunctionStatus bloodGlucose) {
        this.bloodGlucose = bloodGlucose;
    }

    public EFunctionStatus getBloodGlucoseAdjusting() {
        return bloodGlucoseAdjusting;
    }

    public void setBloodGlucoseAdjusting(EFunctionStatus bloodGlucoseAdjusting) {
        this.bloodGlucoseAdjusting = bloodGlucoseAdjusting;
    }

    /**
     * The only int in the blood-glucose group; it stays 0 until set, whatever the four statuses
     * hold.
     */
    public int getBloodGlucoseTag() {
        return bloodGlucoseTag;
    }

    public void setBloodGlucoseTag(int bloodGlucoseTag) {
        this.bloodGlucoseTag = bloodGlucoseTag;
    }

    public EFunctionStatus getBloodGlucoseRiskAssessment() {
        return bloodGlucoseRiskAssessment;
    }

    public void setBloodGlucoseRiskAssessment(EFunctionStatus bloodGlucoseRiskAssessment) {
        this.bloodGlucoseRiskAssessment = bloodGlucoseRiskAssessment;
    }

    /**
     * From here on every getter returns an EFunctionStatus that may be null; there are no more int
     * fields.
     */
    public EFunctionStatus getAiQA() {
        return aiQA;
    }

    public void setAiQA(EFunctionStatus aiQA) {
        this.aiQA = aiQA;
    }

    public EFunctionStatus getAiDial() {
        return aiDial;
    }

    public void setAiDial(EFunctionStatus aiDial) {
        this.aiDial = aiDial;
    }

    public EFunctionStatus getDistanceCalorieGoal() {
        return distanceCalorieGoal;
    }

    public void setDistanceCalorieGoal(EFunctionStatus distanceCalorieGoal) {
        this.distanceCalorieGoal = distanceCalorieGoal;
    }

    public EFunctionStatus getVideoDial() {
        return videoDial;
    }

    public void setVideoDial(EFunctionStatus videoDial) {
        this.videoDial = videoDial;
    }

    public EFunctionStatus getWallet() {
        return wallet;
    }

    public void setWallet(EFunctionStatus wallet) {
        this.wallet = wallet;
    }

    public EFunctionStatus getPostcard() {
        return postcard;
    }

    public void setPostcard(EFunctionStatus postcard) {
        this.postcard = postcard;
    }

    public EFunctionStatus getPhotoAlbum() {
        return photoAlbum;
    }

    public void setPhotoAlbum(EFunctionStatus photoAlbum) {
        this.photoAlbum = photoAlbum;
    }

    public EFunctionStatus getTemperatureAlarm() {
        return temperatureAlarm;
    }

    public void setTemperatureAlarm(EFunctionStatus temperatureAlarm) {
        this.temperatureAlarm = temperatureAlarm;
    }

    public EFunctionStatus getGameSetting() {
        return gameSetting;
    }

    public void setGameSetting(EFunctionStatus gameSetting) {
        this.gameSetting = gameSetting;
    }

    /**
     * Only the support status is kept here; the measured values are held by the BloodComponent
     * class. bloodComponentSingleCalibration is a separate status and is set on its own.
     */
    public EFunctionStatus getBloodComponent() {
        return bloodComponent;
    }

    public void setBloodComponent(EFunctionStatus bloodComponent) {
        this.bloodComponent = bloodComponent;
    }

    public EFunctionStatus getBloodComponentSingleCalibration() {
        return bloodComponentSingleCalibration;
    }

    public void setBloodComponentSingleCalibration(EFunctionStatus bloodComponentSingleCalibration) {
        this.bloodComponentSingleCalibration = bloodComponentSingleCalibration;
    }

    /**
     * A status only; individual body-composition results are carried as BodyComponent objects, not
     * here.
     */
    public EFunctionStatus getBodyComponent() {
        return bodyComponent;
    }

    public void setBodyComponent(EFunctionStatus bodyComponent) {
        this.bodyComponent = bodyComponent;
    }

    /**
     * worldClock is the last field declared and the last one printed by toString; a field added
     * after it must also be added to toString, or it will not appear in the printed text.
     */
    public EFunctionStatus getWorldClock() {
        return worldClock;
    }

    public void setWorldClock(EFunctionStatus worldClock) {
        this.worldClock = worldClock;
    }

    /**
     * Builds one string by concatenating every field in declaration order. Null statuses print as
     * null and ints as decimals, so an instance that was never filled shows heartDetect=null and
     * allMsgLength=0.
     */
    @Override
    public String toString() {
        // Produces one name=value pair for each of the 77 fields; keep this list in step with the
        // field declarations whenever a function is added.
        return "FunctionDeviceSupportData{"
                + "heartDetect=" + heartDetect
                + ", allMsgLength=" + allMsgLength
                + ", bp=" + bp
                + ", bpTag=" + bpTag
                + ", drink=" + drink
                + ", longseat=" + longseat
                + ", healthRemind=" + healthRemind
                + ", skinType=" + skinType
                + ", heartWaring=" + heartWaring
                + ", weChatSport=" + weChatSport
                + ", camera=" + camera
                + ", fatigue=" + fatigue
                + ", spo2H=" + spo2H
                + ", spo2hType=" + spo2hType
                + ", spo2hShow=" + spo2hShow
                + ", spo2HBreathBreak=" + spo2HBreathBreak
                + ", spo2HValueZero=" + spo2HValueZero
                + ", spo2HAdjuster=" + spo2HAdjuster
                + ", nightTurnSetting=" + nightTurnSetting
                + ", womenTag=" + womenTag
                + ", women=" + women
                + ", angioAdjuster=" + angioAdjuster
                + ", textAlarm=" + textAlarm
                + ", alarm2=" + alarm2
                + ", screenLight=" + screenLight
                + ", newCalcSport=" + newCalcSport
                + ", originProtcolVersion=" + originProtcolVersion
                + ", contactMsgLength=" + contactMsgLength
                + ", countDown=" + countDown
                + ", wathcDay=" + wathcDay
                + ", hidFuction=" + hidFuction
                + ", screenstyle=" + screenstyle
                + ", beathFunction=" + beathFunction
                + ", weatherStyle=" + weatherStyle
                + ", weatherFunction=" + weatherFunction
                + ", allDayHrvFunc=" + allDayHrvFunc
                + ", hrvType=" + hrvType
                + ", hrvFunction=" + hrvFunction
                + ", sportModel=" + sportModel
                + ", sportmodelday=" + sportmodelday
                + ", screenLightTime=" + screenLightTime
                + ", ecg=" + ecg
                + ", ecgType=" + ecgType
                + ", sleepTag=" + sleepTag
                + ", precisionSleep=" + precisionSleep
                + ", multSportModel=" + multSportModel
                + ", sportModelType=" + sportModelType
                + ", lowPower=" + lowPower
                + ", bigDataTranType=" + bigDataTranType
                + ", watchUiServerCount=" + watchUiServerCount
                + ", watchUiCoustomCount=" + watchUiCoustomCount
                + ", contactType=" + contactType
                + ", contactFunction=" + contactFunction
                + ", musicStyle=" + musicStyle
                + ", temptureType=" + temptureType
                + ", cpuType=" + cpuType
                + ", screenStyleFunction=" + screenStyleFunction
                + ", findDeviceByPhone=" + findDeviceByPhone
                + ", agps=" + agps
                + ", bloodGlucoseMultipleAdjusting=" + bloodGlucoseMultipleAdjusting
                + ", bloodGlucose=" + bloodGlucose
                + ", bloodGlucoseAdjusting=" + bloodGlucoseAdjusting
                + ", bloodGlucoseTag=" + bloodGlucoseTag
                + ", bloodGlucoseRiskAssessment=" + bloodGlucoseRiskAssessment
                + ", aiQA=" + aiQA
                + ", aiDial=" + aiDial
                + ", distanceCalorieGoal=" + distanceCalorieGoal
                + ", videoDial=" + videoDial
                + ", wallet=" + wallet
                + ", postcard=" + postcard
                + ", photoAlbum=" + photoAlbum
                + ", temperatureAlarm=" + temperatureAlarm
                + ", gameSetting=" + gameSetting
                + ", bloodComponent=" + bloodComponent
                + ", bloodComponentSingleCalibration=" + bloodComponentSingleCalibration
                + ", bodyComponent=" + bodyComponent
                + ", worldClock=" + worldClock
                + "}";
    }
}
