/*
 * Builds one device capability object from a sequence of 20-byte feature packets, where byte 19
 * names the page (1 to 4) each packet fills. handler validates the length, drops the accumulated
 * object when page 1 arrives, and dealCommand sends the packet to the matching parse method. That
 * method turns raw bytes into SUPPORT or UNSUPPORT flags, type tags and counts on the shared
 * supportData. After every accepted packet the whole object goes to the listener and is saved
 * through VpSpSaveUtil, so pages 2 to 4 add to what page 1 started.
 */
package app.device;

import com.evmero.protocol.BaseContactCommand;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.Locale;

public class FunctionSupportParser extends BaseContactCommand {
    /**
     * Set by handleData and used by handler without a null check, so handleData must run first.
     */
    IDeviceFuctionDataListener listener;
    /**
     * Accumulates across pages; it is recreated only on page 1 or when still null.
     */
    FunctionDeviceSupportData supportData;

    /**
     * Static, so it is shared by every instance and keeps the raw byte 5 of the last page 1
     * packet.
     */
    public static int lastStatusByte = 0;


    /**
     * Page 1: basic health and reminder features. Most flags are SUPPORT only for specific byte
     * values and UNSUPPORT for everything else.
     */
    private void parseBasicInfo(byte[] tmpDatas) {
        int[] convertDatas = VpBleByteUtil.byte2HexToIntArr(tmpDatas);
        byte caloriType = tmpDatas[1];
        byte water = tmpDatas[2];
        byte longseat_Continuous = tmpDatas[3];
        byte skin = tmpDatas[4];
        // The byte is widened into the static int and cast back, so weChatSport keeps the original
        // signed value.
        byte weChatSport = (byte) (lastStatusByte = tmpDatas[5]);//微信运动
        byte camera = tmpDatas[6];//摄像
        byte fatigue = tmpDatas[7];
        byte spo2H = tmpDatas[8];
        int allLength = convertDatas[9];
        byte heartWarn = tmpDatas[10];
        byte nightTurn = tmpDatas[11];
        byte women = tmpDatas[12];
        byte ambient = tmpDatas[13];
        byte newSport = tmpDatas[15];
        byte angioSadjuster = tmpDatas[16];
        byte txtAlarm = tmpDatas[17];
        // The flag is inverted: a value of 1 means heart detection is unsupported, and any other
        // value means it is supported.
        if (tmpDatas[18] == 1) {
            this.supportData.setHeartDetect(EFunctionStatus.UNSUPPORT);//根据第18字节判断是否支持测心率
        } else {
            this.supportData.setHeartDetect(EFunctionStatus.SUPPORT);
        }

        // A zero length leaves allMsgLength at the fresh object's default.
        if (tmpDatas[9] != 0) {
            this.supportData.setAllMsgLength(allLength);
        }
        // Blood pressure is supported only for tags 1 to 3. The raw tag is stored on the next line
        // either way.
        if (caloriType == 1 || caloriType == 2 || caloriType == 3) {
            this.supportData.setBp(EFunctionStatus.SUPPORT);
        } else {
            this.supportData.setBp(EFunctionStatus.UNSUPPORT);
        }
        this.supportData.setBpTag(caloriType);
        this.supportData.setDrink(water == 1 ? EFunctionStatus.SUPPORT:EFunctionStatus.UNSUPPORT);

        // Only 1 or 2 set these flags here. Other nonzero values leave both flags as they were.
        if (longseat_Continuous != 0) {
            if (longseat_Continuous == 1) {//久坐
                this.supportData.setLongseat(EFunctionStatus.SUPPORT);
                this.supportData.setHealthRemind(EFunctionStatus.UNSUPPORT);
            } else if (longseat_Continuous == 2) {//健康提醒
                this.supportData.setLongseat(EFunctionStatus.UNSUPPORT);
                this.supportData.setHealthRemind(EFunctionStatus.SUPPORT);
            }
        } else {
            this.supportData.setLongseat(EFunctionStatus.UNSUPPORT);
            this.supportData.setHealthRemind(EFunctionStatus.UNSUPPORT);
        }

        // Longseat is decided again here, so it ends as SUPPORT only when the byte is 1, whatever
        // the branch above set.
        this.supportData.setLongseat(longseat_Continuous == 1 ? EFunctionStatus.SUPPORT: EFunctionStatus.UNSUPPORT);
        this.supportData.setSkinType(skin);
        this.supportData.setHeartWaring(heartWarn == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
        this.supportData.setWeChatSport(weChatSport == 1 ? EFunctionStatus.SUPPORT: EFunctionStatus.UNSUPPORT);
        if (camera == 1 || camera == 2) {
            this.supportData.setCamera(EFunctionStatus.SUPPORT);
        } else {
            this.supportData.setCamera(EFunctionStatus.UNSUPPORT);
        }
        if (fatigue == 1) {
            this.supportData.setFatigue(EFunctionStatus.SUPPORT);
        } else {
            this.supportData.setFatigue(EFunctionStatus.UNSUPPORT);
        }
        // The byte is signed, so 0xfd, 0xfe and 0xe0 need the (byte) cast to match. Without it,
        // (byte) 0xfd is -3 and would never equal 253.
        if (spo2H == 1 || spo2H == 2 || spo2H == 3 || spo2H == 4
                || spo2H == 5 || spo2H == 6 || spo2H == 7 || spo2H == (byte) 0xfd || spo2H == (byte) 0xfe || spo2H == (byte) 0xe0) {
            this.supportData.setSpo2H(EFunctionStatus.SUPPORT);//是否支持血氧
            // The & 0xff stores the unsigned type, for example 253 rather than -3 for 0xfd.
            this.supportData.setSpo2hType(spo2H & 0xff);


            if ((byte) 0xfd == (spo2H)) {
                this.supportData.setSpo2hShow(EFunctionStatus.UNSUPPORT);
            }
            if (0x04 == (spo2H)) {
                this.supportData.setSpo2HBreathBreak(EFunctionStatus.SUPPORT);
            }
            if ((byte) 0xfe == (spo2H)) {
                this.supportData.setSpo2HValueZero(EFunctionStatus.SUPPORT);
            }
            if (spo2H == 0x02 || spo2H == (byte) 0xfe || spo2H == 0x05 || spo2H == 0x06 || spo2H == 0x07 || spo2H == (byte) 0xfd) {

                this.supportData.setSpo2HAdjuster(EFunctionStatus.SUPPORT);//是否支持血氧自动检测校准
            }
            // The low-oxygen reminder flag is persisted as true for every supported type except
            // 0xfe and 0xfd.
            VpSpSaveUtil.getVpSpVariInstance(context).saveSPOH2LowRemain(!(spo2H == (byte) 0xfe || spo2H == (byte) 0xfd));

        } else {
            this.supportData.setSpo2H(EFunctionStatus.UNSUPPORT);
            this.supportData.setSpo2HAdjuster(EFunctionStatus.UNSUPPORT);
            this.supportData.setSpo2hShow(EFunctionStatus.UNSUPPORT);
            VpSpSaveUtil.getVpSpVariInstance(context).saveSPOH2LowRemain(false);
        }
        this.supportData.setNightTurnSetting(nightTurn == 1 ? EFunctionStatus.SUPPORT: EFunctionStatus.UNSUPPORT);

        // womenTag 为 2 时仅在中文或英文环境下支持
        String currentLanguage = Locale.getDefault().getLanguage();
        // The unsigned raw tag is stored even when the feature turns out unsupported.
        this.supportData.setWomenTag(women & 0xff);
        // Tags 1 and 3 are always supported. Tag 0 and any tag other than 1, 2 or 3 are
        // unsupported.
        if ((women == 0)
                || (women != 1 && women != 3 && !(women == 2 && (currentLanguage.equals("zh") || currentLanguage.equals("en"))))) {
            this.supportData.setWomen(EFunctionStatus.UNSUPPORT);
        } else {
            this.supportData.setWomen(EFunctionStatus.SUPPORT);
        }

        this.supportData.setAngioAdjuster(angioSadjuster == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
        // Tags 0 and 0xfe disable both alarms. Tags 5 and 6 enable text and second alarms. Any
        // other value enables only the second alarm.
        if (txtAlarm != 0 && txtAlarm != (byte) 0xfe) {
            if (txtAlarm == 5 || txtAlarm == 6) {
                this.supportData.setTextAlarm(EFunctionStatus.SUPPORT);
                this.supportData.setAlarm2(EFunctionStatus.SUPPORT);
            } else {
                this.supportData.setTextAlarm(EFunctionStatus.UNSUPPORT);
                this.supportData.setAlarm2(EFunctionStatus.SUPPORT);
            }
        } else {
            this.supportData.setTextAlarm(EFunctionStatus.UNSUPPORT);
            this.supportData.setAlarm2(EFunctionStatus.UNSUPPORT);
        }
        this.supportData.setScreenLight(ambient == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
        this.supportData.setNewCalcSport(newSport == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
    }

    /**
     * Page 2: device settings. Byte 6 is also stored as the screen style that page 3 later reads
     * back.
     */
    private void parseDeviceSettings(byte[] tmpDatas) {
        int[] convertDatas = VpBleByteUtil.byte2HexToIntArr(tmpDatas);
        byte countTag = tmpDatas[1];
        byte watchTag = tmpDatas[2];
        int contactMsgLength = convertDatas[3];
        byte hid = tmpDatas[4];

        byte sportModel = tmpDatas[5];
        byte clockModel = tmpDatas[6];
        byte heart = tmpDatas[7];
        byte hrv = tmpDatas[8];
        byte weatherTag = tmpDatas[9];
        int protocolVersion = convertDatas[10];
        byte screenLightTime = tmpDatas[12];
        byte sleepTag = tmpDatas[13];
        byte ecg = tmpDatas[15];
        byte multSportModel = tmpDatas[16];
        byte lowPower = tmpDatas[17];

        this.supportData.setOriginProtcolVersion(protocolVersion);

        this.supportData.setContactMsgLength(contactMsgLength);

        this.supportData.setCountDown(countTag == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
        // The day count is the converted value of the same byte 2 that acts as the flag.
        if (watchTag != 0) {
            int watchday = convertDatas[2];
            this.supportData.setWathcDay(watchday);
        }

        this.supportData.setHidFuction(hid == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);

        // Screen style comes from byte 6. parseHealthSettings adds it to the UI counts.
        int screenStyle = convertDatas[6];
        this.supportData.setScreenstyle(screenStyle);

        this.supportData.setBeathFunction(heart == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);

        int weatherStyle = convertDatas[9];
        this.supportData.setWeatherStyle(weatherStyle);

        this.supportData.setWeatherFunction(weatherTag == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);

        // For example, hrv 3 gives all-day HRV SUPPORT and HRV SUPPORT, while hrv 5 gives
        // UNSUPPORT for both.
        this.supportData.setAllDayHrvFunc(
                (hrv == 0x03 || hrv == 0x04) ?
                        EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT
        );

        this.supportData.setHrvType(hrv);

        this.supportData.setHrvFunction((hrv == 0 || hrv == 5) ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);



        // The sport-model day count is written only when the feature is present. Otherwise it
        // keeps its default.
        if (sportModel == 0) {
            this.supportData.setSportModel(EFunctionStatus.UNSUPPORT);
        } else {
            this.supportData.setSportModel(EFunctionStatus.SUPPORT);
            this.supportData.setSportmodelday(convertDatas[5]);
        }
        this.supportData.setScreenLightTime(screenLightTime == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        this.supportData.setEcg(ecg == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        this.supportData.setEcgType(ecg);

        this.supportData.setSleepTag(sleepTag);
        this.supportData.setPrecisionSleep(sleepTag == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        this.supportData.setMultSportModel((multSportModel == 0) ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        // Only 1, 3, 4 and the listed 0xe0 to 0xec values count as supported. For example, 2 or
        // 0xe8 ends as UNSUPPORT.
        if (multSportModel == 0) {
            this.supportData.setMultSportModel(EFunctionStatus.UNSUPPORT);
        } else if (multSportModel == 1 || multSportModel == 3 || multSportModel == 4 || multSportModel == (byte) 0xe0
                || multSportModel == (byte) 0xe1 || multSportModel == (byte) 0xe2 || multSportModel == (byte) 0xe3 || multSportModel == (byte) 0xe4 || multSportModel == (byte) 0xe5
                || multSportModel == (byte) 0xe6 || multSportModel == (byte) 0xe7 || multSportModel == (byte) 0xe9 || multSportModel == (byte) 0xea || multSportModel == (byte) 0xeb
                || multSportModel == (byte) 0xec) {
            this.supportData.setMultSportModel(EFunctionStatus.SUPPORT);
        } else {
            this.supportData.setMultSportModel(EFunctionStatus.UNSUPPORT);
        }
        // The converted type byte is stored even when the model is unsupported.
        this.supportData.setSportModelType(convertDatas[16]);

        this.supportData.setLowPower(lowPower == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
    }

    /**
     * Page 3: transfer, UI, contact and blood-glucose capabilities.
     */
    private void parseHealthSettings(byte[] tmpDatas) {
        int[] convertDatas = VpBleByteUtil.byte2HexToIntArr(tmpDatas);
        int bigDataTran = convertDatas[1];
        byte watchui7 = tmpDatas[2];
        // The shift acts on a sign-extended int, so the mask is needed. For example, 0xA3 gives 10
        // server UIs and 3 custom UIs.
        int serverUiCount = (watchui7 >> 4) & 0x0f;
        int customUiCount = watchui7 & 0x0f;
        int contact = convertDatas[4];
        int music = convertDatas[6];
        int cpuTmperature = convertDatas[7];
        int watchOffByPhone = convertDatas[8];
        int bloodSugarFunc = convertDatas[15];
        int cpuType = convertDatas[16];
        int agps = convertDatas[9];

        this.supportData.setBigDataTranType(bigDataTran);
        this.supportData.setWatchUiServerCount(serverUiCount);
        this.supportData.setWatchUiCoustomCount(customUiCount);

        this.supportData.setContactType(contact);
        this.supportData.setContactFunction(contact == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        this.supportData.setMusicStyle(music);
        this.supportData.setTemptureType(cpuTmperature);
        this.supportData.setCpuType(cpuType);

        // Reads the screen style written by page 2 into this same object. If page 2 has not
        // arrived since the last reset, the object's existing value is used. For example, style 1
        // with no extra UIs sums to 1 and gives UNSUPPORT.
        this.supportData.setScreenStyleFunction(this.supportData.getScreenstyle() + serverUiCount + customUiCount > 1 ? EFunctionStatus.SUPPORT: EFunctionStatus.UNSUPPORT);
        this.supportData.setFindDeviceByPhone(watchOffByPhone == 0 ? EFunctionStatus.UNSUPPORT :EFunctionStatus.SUPPORT);

        this.supportData.setAgps(agps != 0 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);

        // Cleared first because only tags 4, 5 and 7 turn it on below.
        this.supportData.setBloodGlucoseMultipleAdjusting(EFunctionStatus.UNSUPPORT);
        // Tags outside 0 to 7 leave the glucose and adjusting flags at their prior values. The raw
        // tag is still stored.
        if (bloodSugarFunc == 0) {
            this.supportData.setBloodGlucose(EFunctionStatus.UNSUPPORT);
            this.supportData.setBloodGlucoseAdjusting(EFunctionStatus.UNSUPPORT);
        } else if (bloodSugarFunc == 1) {
            this.supportData.setBloodGlucose(EFunctionStatus.SUPPORT);
            this.supportData.setBloodGlucoseAdjusting(EFunctionStatus.UNSUPPORT);
        } else if (bloodSugarFunc == 2 || bloodSugarFunc == 6) {
            this.supportData.setBloodGlucose(EFunctionStatus.SUPPORT);
            this.supportData.setBloodGlucoseAdjusting(EFunctionStatus.SUPPORT);
        } else if (bloodSugarFunc == 3) {
            this.supportData.setBloodGlucose(EFunctionStatus.UNSUPPORT);
            this.supportData.setBloodGlucoseAdjusting(EFunctionStatus.SUPPORT);
        } else if (bloodSugarFunc == 4) {
            this.supportData.setBloodGlucose(EFunctionStatus.SUPPORT);
            this.supportData.setBloodGlucoseAdjusting(EFunctionStatus.UNSUPPORT);
            this.supportData.setBloodGlucoseMultipleAdjusting(EFunctionStatus.SUPPORT);
        } else if (bloodSugarFunc == 5 || bloodSugarFunc == 7) {
            this.supportData.setBloodGlucose(EFunctionStatus.SUPPORT);
            this.supportData.setBloodGlucoseAdjusting(EFunctionStatus.UNSUPPORT);
            this.supportData.setBloodGlucoseMultipleAdjusting(EFunctionStatus.SUPPORT);
        }
        this.supportData.setBloodGlucoseTag(bloodSugarFunc);
        this.supportData.setBloodGlucoseRiskAssessment(bloodSugarFunc == 5 || bloodSugarFunc == 6 || bloodSugarFunc == 7 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
    }

    /**
     * Page 4: AI and extra features. Defaults are written first and then overridden by specific
     * tag values.
     */
    private void parseAiFeatures(byte[] tmpDatas) {
        int[] convertDatas = VpBleByteUtil.byte2HexToIntArr(tmpDatas);
        int bloodComponent = convertDatas[1];
        int bodyComponent = convertDatas[2];
        int worldClock = convertDatas[3];
        int tempAlert = convertDatas[4];
        int wallet = convertDatas[5];
        int postcard = convertDatas[6];

        int game = convertDatas[7];
        int aiQA = convertDatas[8];
        int aiDial = convertDatas[9];
        int distanceCalorie = convertDatas[10];
        int videoDial = convertDatas[11];
        int albumTempture = convertDatas[14];
        this.supportData.setAiQA(aiQA == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        this.supportData.setAiDial(aiDial == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        this.supportData.setDistanceCalorieGoal(distanceCalorie == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        this.supportData.setVideoDial(videoDial == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);

        this.supportData.setWallet(wallet == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        this.supportData.setPostcard(postcard == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        this.supportData.setPhotoAlbum(albumTempture == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        this.supportData.setTemperatureAlarm(tempAlert == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);

        this.supportData.setGameSetting(game == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        // Blood component starts as SUPPORT, so any nonzero tag other than 2 stays supported
        // without single calibration.
        this.supportData.setBloodComponent(EFunctionStatus.SUPPORT);
        this.supportData.setBloodComponentSingleCalibration(EFunctionStatus.UNSUPPORT);
        this.supportData.setBodyComponent(EFunctionStatus.UNSUPPORT);
        this.supportData.setWorldClock(EFunctionStatus.UNSUPPORT);
        if (bloodComponent == 0) {
            this.supportData.setBloodComponent(EFunctionStatus.UNSUPPORT);
        } else if (bloodComponent == 2) {
            this.supportData.setBloodComponentSingleCalibration(EFunctionStatus.SUPPORT);
        }
        if (bodyComponent == 1) {
            this.supportData.setBodyComponent(EFunctionStatus.SUPPORT);
        }
        if (worldClock == 1) {
            this.supportData.setWorldClock(EFunctionStatus.SUPPORT);
        }

    }

    /**
     * Page numbers other than 1 to 4 parse nothing, but handler still notifies and saves the
     * current object.
     */
    private void dealCommand(byte[] tmpDatas) {
        // byte 19 selects which page of the function table this packet carries
        byte index = tmpDatas[19];
        switch (index) {
            case 1:
                parseBasicInfo(tmpDatas);
                break;
            case 2:
                parseDeviceSettings(tmpDatas);
                break;
            case 3:
                parseHealthSettings(tmpDatas);
                break;
            case 4:
                parseAiFeatures(tmpDatas);
                break;
        }
    }

    @Override
    public void handleData(byte[] tmpDatas, IListener dataListener) {
        this.listener = (IDeviceFuctionDataListener) dataListener;
        this.handler(tmpDatas);
    }

    @Override
    public void handler(byte[] tmpDatas) {
        // Page 1 starts a new table, so stale flags from an earlier read are dropped; other pages
        // add to the current object. Packets shorter than 20 bytes are ignored before this check.
        if (tmpDatas.length < 20) {
            return;
        }
        if (tmpDatas[19] == 1) {
            supportData = null;
        }
        if (supportData == null) {
            supportData = new FunctionDeviceSupportData();
        }
        this.dealCommand(tmpDatas);
        // The same object instance is handed out after every page, so listeners see it grow as
        // pages 2 to 4 arrive.
        this.listener.onFunctionSupportDataChange(supportData);
        VpSpSaveUtil.getVpSpVariInstance(context).saveDeviceFunctionA7(supportData);
    }
}
