/*
 * Answers feature-availability questions for the connected device, reading capability flags, the
 * device number and cached server grants from the VpSpGetUtil given at construction. Most public
 * checks read one flag and, when it is off, post a short "not supported" toast before returning
 * the flag. The basic, oxygen, HRV, female and ECG checks also consult isTypeAllowed.
 * isTypeAllowed prefers a cached UserDateInfo for the current device number, and otherwise falls
 * back on an id list and a default result. The only shared state is spUtil and context, and no
 * call order is required.
 */
package app.codec;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.model.datas.UserDateInfo;
import com.evmero.protocol.shareprence.VpSpGetUtil;

public final class DeviceFeatureChecker {
    /**
     * Used only to build the toasts posted by showUnsupportedToast and showToast.
     */
    private Context context;
    /**
     * Source of every flag, the device number and the cached server info; it is read on each call,
     * and nothing is cached in this class.
     */
    private VpSpGetUtil spUtil;

    public DeviceFeatureChecker(VpSpGetUtil spUtil, Context context) {
        this.spUtil = spUtil;
        this.context = context;
    }

    /**
     * Type codes passed to isTypeAllowed; each matches a case in selectTypeValue, where any other
     * value yields "" and so a denial once server info is cached. Without cached info the type
     * code is not used at all.
     */
    final int typeBasic = 0;
    final int typeOxygen = 1;
    final int typeHrv = 2;
    final int typeFemale = 3;
    final int typeEcg = 4;

    /**
     * A non-numeric string prints the stack trace and yields 0; for example "2501" gives 2501 but
     * "A1" gives 0.
     */
    private int parseIntOrZero(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * True when the device number, read as an int, equals any entry in types; null types or an
     * empty number give false. Because unparsable numbers become 0, a list containing 0 matches
     * any non-numeric device number.
     */
    private boolean matchesAnyType(String deviceNubmer, int[] types) {
        if (types == null || TextUtils.isEmpty(deviceNubmer)) {
            return false;
        }
        for (int type : types) {
            if (parseIntOrZero(deviceNubmer) == type) {
                return true;
            }
        }
        return false;
    }

    private String selectTypeValue(int type, UserDateInfo info) {
        switch (type) {
            case 0:
                return info.getBasicType();
            case 1:
                return info.getOxygenType();
            case 2:
                return info.getHrvType();
            case 3:
                return info.getFemaleType();
            case 4:
                return info.getEcgDisearseType();
            default:
                return "";
        }
    }

    /**
     * Decision order: if no server info is cached for the current device number, or it fails to
     * deserialize, the answer comes from isAllowedByList. Otherwise the server value for the type
     * must be exactly "1" and the expiry must lie ahead. Example: an oxygen grant of "1" with
     * daysBetween(today, expire) returning 3 gives true; the same grant with 0 or a negative count
     * gives false, and "0" or null gives false whatever the date.
     */
    private boolean isTypeAllowed(int[] allowTypesWhenUnsupported, boolean defaultResult, int type) {
        String deviceNubmer = spUtil.getDeviceNumber();

        // The cached record is looked up with the current device number, so a different device
        // reads a different record.
        String msgNub = spUtil.getUpdateInfo(deviceNubmer);
        boolean has;
        int dayDifference;
        if (msgNub == null || msgNub.equals("")) {
            //没有保存的服务器信息
            return isAllowedByList(allowTypesWhenUnsupported, defaultResult, deviceNubmer);
        } else {
            UserDateInfo userDateInfo = UserDateSerializer.deserialize(msgNub);
            if (userDateInfo == null) {
                return isAllowedByList(allowTypesWhenUnsupported, defaultResult, deviceNubmer);
            } else {
                new StringBuilder("\u670d\u52a1\u5668\u4fe1\u606f\u4e0d\u4e3a\u7a7a\uff0c\u53cd\u5e8f\u5217\u5316\u6210\u529f:")
                        .append(userDateInfo);
                String val = selectTypeValue(type, userDateInfo);
                has = val != null && val.equals("1");
                String expireDate = userDateInfo.getExpireDate();
                dayDifference = DateUtil.daysBetween(DateUtil.getToday(), expireDate);
                if (dayDifference <= 0) {
                    has = false;
                }
                return has;
            }
        }
    }

    /**
     * The id list inverts the default for unlisted devices: a listed device number returns
     * defaultResult and any other returns its negation. With true, only listed numbers are
     * allowed; with false, listed numbers are denied and all others allowed.
     */
    private boolean isAllowedByList(int[] allowTypesWhenUnsupported, boolean defaultResult, String deviceNubmer) {
        boolean has;
        has = matchesAnyType(deviceNubmer, allowTypesWhenUnsupported);
        if (!has) {
            return !defaultResult;
        }
        return defaultResult;
    }

    /**
     * Basic access has no local flag; it depends only on isTypeAllowed and never toasts, and with
     * default false an unlisted device passes when nothing is cached.
     */
    public boolean isBasicTypeAllowed() {
        return isTypeAllowed(SupportedIds.EMPTY_PRIMARY, false, typeBasic);
    }

    /**
     * Pattern shared by most flag checks below: read the flag, post the unsupported toast when it
     * is false, return the flag unchanged.
     */
    public boolean isBodyComponentSupported() {
        boolean supportBodyComposition = this.spUtil.isSupportBodyComponent();
        if (!supportBodyComposition) {
            showUnsupportedToast();
        }
        return supportBodyComposition;
    }

    /**
     * Toast creation is posted to the handler from getUIHandler rather than run inline, so the
     * calling thread need not be one that can show a Toast.
     */
    private void showUnsupportedToast() {
        VPOperateManager.getInstance().getUIHandler().post(
                () -> Toast.makeText(this.context,
                        "This feature is not supported"
                        , Toast.LENGTH_SHORT).show()
        );
    }

    /**
     * Like the basic check, ECG has no local flag and no toast; it uses LIMITED_IDS with default
     * true, so without cached info only listed devices pass.
     */
    public boolean isEcgTypeAllowed() {
        return isTypeAllowed(SupportedIds.LIMITED_IDS, true, typeEcg);
    }

    public boolean isEcgMultiLeadSupported() {
        boolean ecgMultiLeadSupport = this.spUtil.isSupportEcgMultiLead();
        if (!ecgMultiLeadSupport) {
            showUnsupportedToast();
        }
        return ecgMultiLeadSupport;
    }

    public boolean isFindDeviceSupported() {
        boolean supportFindDevice = this.spUtil.isSupportFindDevice();
        if (!supportFindDevice) {
            showUnsupportedToast();
        }
        return supportFindDevice;
    }

    /**
     * The toast appears only when the women-setting flag is off. When the flag is on, the server
     * grant decides, and a denial is silent.
     */
    public boolean isWomenSettingSupported() {
        boolean equals = this.spUtil.isSupportWomenSetting();
        if (equals) {
            // With default false, a device number absent from EMPTY_SECONDARY is allowed when no
            // server info is cached; a listed one is denied.
            equals = isTypeAllowed(SupportedIds.EMPTY_SECONDARY,
                    false, typeFemale);
        } else {
            showUnsupportedToast();
        }
        return equals;
    }

    public boolean isWorldClockSupported() {
        boolean equals = this.spUtil.isSupportWorldClock();
        if (!equals) {
            showUnsupportedToast();
        }
        return equals;
    }


    public boolean isFindDeviceByPhoneSupported() {
        boolean equals = this.spUtil.isSupportFindDeviceByPhone();
        if (!equals) {
            showUnsupportedToast();
        }
        return equals;
    }


    public boolean isDrinkSupported() {
        boolean equals = this.spUtil.isSupportDrink();
        if (!equals) {
            showUnsupportedToast();
        }
        return equals;
    }

    public boolean isScreenlightSupported() {
        boolean equals = this.spUtil.isSupportScreenlight();
        if (!equals) {
            showUnsupportedToast();
        }
        return equals;
    }

    public boolean isScreenStyleSupported() {
        boolean equals = this.spUtil.isSupportScreenStyle();
        if (!equals) {
            showUnsupportedToast();
        }
        return equals;
    }

    public boolean isScreenlightTimeSupported() {
        boolean equals = this.spUtil.isSupportScreenlightTime();
        if (!equals) {
            showUnsupportedToast();
        }
        return equals;
    }

    public boolean isMultiAlarmSupported() {
        boolean equals = this.spUtil.isSupportMultiAlarm();
        if (!equals) {
            showUnsupportedToast();
        }
        return equals;
    }

    public boolean isLowPowerSupported() {
        boolean equals = this.spUtil.isSupportLowPower();
        if (!equals) {
            showUnsupportedToast();
        }
        return equals;
    }

    public boolean isCheckWearSupported() {
        boolean equals = this.spUtil.isSupportCheckWear();
        if (!equals) {
            showUnsupportedToast();
        }
        return equals;
    }

    public boolean isWeatherSupported() {
        boolean equals = this.spUtil.isSupportWeather();
        if (!equals) {
            showUnsupportedToast();
        }
        return equals;
    }


    public boolean isSportModelSupported() {
        boolean equals = this.spUtil.isSupportSportModel();
        if (!equals) {
            showUnsupportedToast();
        }
        return equals;
    }

    public boolean isMultSportModelSupported() {
        boolean equals = this.spUtil.isSupportMultSportModel();
        if (!equals) {
            showUnsupportedToast();
        }
        return equals;
    }

    public boolean isCountdownSupported() {
        boolean equals = this.spUtil.isSupportCountdown();
        if (!equals) {
            showUnsupportedToast();
        }
        return equals;
    }

    public boolean isBloodGlucoseAdjustingSupported() {
        boolean supportBloodGlucoseAdjusting = this.spUtil.isSupportBloodGlucoseAdjusting();
        if (!supportBloodGlucoseAdjusting) {
            showUnsupportedToast();
        }
        return supportBloodGlucoseAdjusting;
    }

    public boolean isBloodGlucoseMultipleAdjustingSupported() {
        boolean supportBloodGlucoseMultipleAdjusting = this.spUtil.isSupportBloodGlucoseMultipleAdjusting();
        if (!supportBloodGlucoseMultipleAdjusting) {
            showUnsupportedToast();
        }
        return supportBloodGlucoseMultipleAdjusting;
    }

    public boolean isAngioAdjusterSupported() {
        boolean supportAngioAdjuster = this.spUtil.isSupportAngioAdjuster();
        if (!supportAngioAdjuster) {
            showUnsupportedToast();
        }
        return supportAngioAdjuster;
    }

    /**
     * Compares the stored weather type with 2 and never toasts.
     */
    public boolean isWeatherType2() {
        return this.spUtil.getWeatherType() == 2;
    }

    public boolean isBpSupported() {
        boolean supportBp = this.spUtil.isSupportBp();
        if (!supportBp) {
            showUnsupportedToast();
        }
        return supportBp;
    }

    /**
     * z only controls the toast when the flag is missing; when the flag is on, a server or list
     * denial returns false silently.
     */
    public boolean isSpo2hSupported(boolean z) {
        boolean supportSpo2h = this.spUtil.isSupportSpo2h();
        if (supportSpo2h) {
            // ALL_IDS_COPY with default true: without cached server info, only device numbers in
            // that list pass.
            supportSpo2h = isTypeAllowed(SupportedIds.ALL_IDS_COPY, true, typeOxygen);
        } else if (z) {
            showUnsupportedToast();
        }
        return supportSpo2h;
    }

    public boolean isSbbrSupported() {
        boolean supportSBBR = this.spUtil.isSupportSBBR();
        if (!supportSBBR) {
            showUnsupportedToast();
        }
        return supportSBBR;
    }

    /**
     * Exact string comparison on the stored device number, with no toast.
     */
    public boolean isDevice2501() {
        return this.spUtil.getDeviceNumber().equals("2501");
    }

    public boolean isCameraSupported() {
        boolean supportCamera = this.spUtil.isSupportCamera();
        if (!supportCamera) {
            showUnsupportedToast();
        }
        return supportCamera;
    }

    /**
     * Unlike isDevice2501, a mismatch here also posts the unsupported toast.
     */
    public boolean isDevice323() {
        boolean equals = this.spUtil.getDeviceNumber().equals("323");
        if (!equals) {
            showUnsupportedToast();
        }
        return equals;
    }


    /**
     * Constant true; reads no state.
     */
    public boolean isAlwaysSupported() {
        return true;
    }


    public boolean isNightturnSettingSupported() {
        boolean supportNightturnSetting = this.spUtil.isSupportNightturnSetting();
        if (!supportNightturnSetting) {
            showUnsupportedToast();
        }
        return supportNightturnSetting;
    }

    public boolean isTemperatureCheckByAppSupported() {
        boolean supportCheckTemptureByApp = this.spUtil.isSupportCheckTemptureByApp();
        if (!supportCheckTemptureByApp) {
            showUnsupportedToast();
        }
        return supportCheckTemptureByApp;
    }

    /**
     * Both toasts can fire in one call, and the result is true only when reading is supported and
     * the temperature type is not 5. Example: supported with type 5 posts the daily-data toast and
     * returns false; unsupported with type 3 posts the unsupported toast and returns false.
     */
    public boolean isTemperatureReadSupported() {
        boolean supportReadTempture = this.spUtil.isSupportReadTempture();
        int temperatureType = this.spUtil.getTemperatureType();
        boolean z = false;
        boolean z2 = temperatureType == 5;
        if (!supportReadTempture) {
            showUnsupportedToast();
        }
        if (z2) {
            showToast("Please read daily data");
        }
        return (supportReadTempture && !z2) ? true : z;
    }

    /**
     * Posts in the same way as showUnsupportedToast, but with the caller's text.
     */
    private void showToast(String str) {
        VPOperateManager.getInstance().getUIHandler()
                .post(() -> Toast.makeText(this.context, str, Toast.LENGTH_SHORT).show());
    }

    /**
     * Compares the stored music type with 1 and never toasts.
     */
    public boolean isMusicType1() {
        return this.spUtil.getMusicType() == 1;
    }

    public boolean isRateSupported() {
        boolean supportRate = this.spUtil.isSupportRate();
        if (!supportRate) {
            showUnsupportedToast();
        }
        return supportRate;
    }

    public boolean isLongseatSupported() {
        boolean supportLongseat = this.spUtil.isSupportLongseat();
        if (!supportLongseat) {
            showUnsupportedToast();
        }
        return supportLongseat;
    }

    public boolean isHeartwaringSupported() {
        boolean supportHeartwaring = this.spUtil.isSupportHeartwaring();
        if (!supportHeartwaring) {
            showUnsupportedToast();
        }
        return supportHeartwaring;
    }

    public boolean isFtgSupported() {
        boolean supportFtg = this.spUtil.isSupportFtg();
        if (!supportFtg) {
            showUnsupportedToast();
        }
        return supportFtg;
    }

    /**
     * Toasts when text alarms are unsupported; isTextAlarmSupported gives the same answer
     * silently.
     */
    public boolean requireTextAlarm() {
        return checkTextAlarmSupport(true);
    }

    public boolean isTextAlarmSupported() {
        return checkTextAlarmSupport(false);
    }


    /**
     * The toast needs both a missing flag and z set; the return value does not depend on z.
     */
    private boolean checkTextAlarmSupport(boolean z) {
        boolean supportTextAlarm = this.spUtil.isSupportTextAlarm();
        if (!supportTextAlarm && z) {
            showUnsupportedToast();
        }
        return supportTextAlarm;
    }

    public boolean isHrvSupported(boolean z) {
        boolean supportHRV = this.spUtil.isSupportHRV();
        if (supportHRV) {
            // ALL_IDS with default true, the same pattern as SpO2h but using the HRV grant.
            supportHRV = isTypeAllowed(SupportedIds.ALL_IDS, true, typeHrv);
        } else if (z) {
            showUnsupportedToast();
        }
        return supportHRV;
    }

    public boolean isBloodComponentSupported() {
        boolean supportBloodComponent = this.spUtil.isSupportBloodComponent();
        if (!supportBloodComponent) {
            showUnsupportedToast();
        }
        return supportBloodComponent;
    }

    public boolean isBreathSupported() {
        boolean supportBreath = this.spUtil.isSupportBreath();
        if (!supportBreath) {
            showUnsupportedToast();
        }
        return supportBreath;
    }
}
