/*
 * Write side of the SDK's preferences store: it turns the watch's function table, social-message
 * table and device-info grants into plain keys that VpSpGetUtil reads back. Each method builds one
 * editor and ends with apply(), so the values of one call become visible together and are written
 * to disk in the background. Key strings must match VpSpGetUtil character for character, since a
 * mismatch makes the reader fall back to its default.
 */
package com.evmero.protocol.shareprence;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.enums.EFunctionStatus;

/**
 * Stores what the watch's answers report in the SDK's preferences, under the keys VpSpGetUtil reads.
 */
public class VpSpSaveUtil {
    /**
     * Same named file as VpSpGetUtil.PREFERENCES, opened once per wrapper.
     */
    private final SharedPreferences preferences;

    private VpSpSaveUtil(Context context) {
        preferences = context.getSharedPreferences(VpSpGetUtil.PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * A new wrapper per call; all of them share the process's one preferences object for that
     * name.
     */
    public static VpSpSaveUtil getVpSpVariInstance(Context context) {
        return new VpSpSaveUtil(context);
    }

    /** The values of the function table that later jobs read back: types, lengths and the is_support_* flags. */
    public void saveDeviceFunctionA7(FunctionDeviceSupportData data) {
        // One editor for all keys, so a reader in this process never sees flags from this table
        // mixed with values from an older one. A flag is true only for EFunctionStatus.SUPPORT;
        // any other status, null included, stores false. Several keys differ from the getter
        // names: getHrvFunction feeds is_support_hrv, getAllMsgLength feeds all_length and
        // getContactMsgLength feeds nick_name_length. Integers are stored as given, with no range
        // check, and data must not be null.
        preferences.edit()
                .putBoolean("is_support_body_component", data.getBodyComponent() == EFunctionStatus.SUPPORT)
                .putBoolean("is_support_women_setting", data.getWomen() == EFunctionStatus.SUPPORT)
                .putBoolean("is_support_world_clock", data.getWorldClock() == EFunctionStatus.SUPPORT)
                .putBoolean("is_support_find_device_by_phone", data.getFindDeviceByPhone() == EFunctionStatus.SUPPORT)
                .putBoolean("is_support_drink", data.getDrink() == EFunctionStatus.SUPPORT)
                .putBoolean("is_support_screenlight", data.getScreenLight() == EFunctionStatus.SUPPORT)
                .putBoolean("is_support_screen_style", data.getScreenStyleFunction() == EFunctionStatus.SUPPORT)
                .putBoolean("is_support_screenlight_time", data.getScreenLightTime() == EFunctionStatus.SUPPORT)
                .putBoolean("is_support_multi_alarm", data.getAlarm2() == EFunctionStatus.SUPPORT)
                .putBoolean("is_support_low_power", data.getLowPower() == EFunctionStatus.SUPPORT)
                .putBoolean("is_support_weather", data.getWeatherFunction() == EFunctionStatus.SUPPORT)
                .putBoolean("is_support_sport_model", data.getSportModel() == EFunctionStatus.SUPPORT)
                .putBoolean("is_support_mult_sport_model", data.getMultSportModel() == EFunctionStatus.SUPPORT)
                .putBoolean("is_support_countdown", data.getCountDown() == EFunctionStatus.SUPPORT)
                .putBoolean("is_support_blood_glucose_adjusting", data.getBloodGlucoseAdjusting() == EFunctionStatus.SUPPORT)
                .putBoolean("is_support_blood_glucose_multiple_adjusting", data.getBloodGlucoseMultipleAdjusting() == EFunctionStatus.SUPPORT)
                .putBoolean("is_support_angio_adjuster", data.getAngioAdjuster() == EFunctionStatus.SUPPORT)
                .putBoolean("is_support_bp", data.getBp() == EFunctionStatus.SUPPORT)
                .putBoolean("is_support_spo2h", data.getSpo2H() == EFunctionStatus.SUPPORT)
                .putBoolean("is_support_sbbr", data.getSpo2HBreathBreak() == EFunctionStatus.SUPPORT)
                .putBoolean("is_support_camera", data.getCamera() == EFunctionStatus.SUPPORT)
                .putBoolean("is_support_nightturn_setting", data.getNightTurnSetting() == EFunctionStatus.SUPPORT)
                .putBoolean("is_support_rate", data.getHeartDetect() == EFunctionStatus.SUPPORT)
                .putBoolean("is_support_longseat", data.getLongseat() == EFunctionStatus.SUPPORT)
                .putBoolean("is_support_heartwaring", data.getHeartWaring() == EFunctionStatus.SUPPORT)
                .putBoolean("is_support_ftg", data.getFatigue() == EFunctionStatus.SUPPORT)
                .putBoolean("is_support_text_alarm", data.getTextAlarm() == EFunctionStatus.SUPPORT)
                .putBoolean("is_support_hrv", data.getHrvFunction() == EFunctionStatus.SUPPORT)
                .putBoolean("is_support_blood_component", data.getBloodComponent() == EFunctionStatus.SUPPORT)
                .putBoolean("is_support_breath", data.getBeathFunction() == EFunctionStatus.SUPPORT)
                .putInt("weather_type", data.getWeatherStyle())
                .putInt("temperature_type", data.getTemptureType())
                .putInt("music_type", data.getMusicStyle())
                .putInt(VpSpGetUtil.ORIGIN_PROTOCOL_VERSION, data.getOriginProtcolVersion())
                .putInt("sleep_tag", data.getSleepTag())
                .putInt("sport_model_day", data.getSportmodelday())
                .putInt("MULTSPORTMODEL_TYPE", data.getSportModelType())
                .putInt("ecg_type", data.getEcgType())
                .putInt("all_length", data.getAllMsgLength())
                .putInt("nick_name_length", data.getContactMsgLength())
                .apply();
    }

    public void saveDeviceFunctionAD1(FunctionSocailMsgData data) {
        // Stores the whole table as fastjson JSON text under function_social_msg.
        preferences.edit().putString("function_social_msg", JSON.toJSONString(data)).apply();
    }

    public void saveDeviceFunctionAD2(FunctionSocailMsgData data) {
        // Writes the same key as saveDeviceFunctionAD1, so whichever of the two runs last replaces
        // the other's table.
        preferences.edit().putString("function_social_msg", JSON.toJSONString(data)).apply();
    }

    /** The device-info server's grant for this device number, which becomes the connected watch's number. */
    public void saveUpdateInfo(String deviceNumber, String info) {
        // Both keys go in one apply, so device_number and its grant change together: saving
        // ("1234", x) makes getDeviceNumber give "1234" and getUpdateInfo("1234") give x, while
        // grants saved for other numbers stay. A null info removes that number's grant key, and
        // the getter then gives "".
        preferences.edit().putString("device_number", deviceNumber).putString("update_info_" + deviceNumber, info).apply();
    }

    /** The device's details as last uploaded to the device-info server. */
    public void saveAllInfo(String info) {
        // Overwrites the single all_info value; only the latest upload is kept.
        preferences.edit().putString("all_info", info).apply();
    }

    public void saveSPOH2LowRemain(boolean remind) {
        // Kept under the key spoh2_low_remain; a later call replaces the earlier value.
        preferences.edit().putBoolean("spoh2_low_remain", remind).apply();
    }

    public void saveDeviceName(String name) {
        // Overwrites device_name; a null name removes the key.
        preferences.edit().putString("device_name", name).apply();
    }
}
