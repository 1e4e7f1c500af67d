/*
 * Read side of the SDK's preferences store: each getter looks up one key that VpSpSaveUtil wrote
 * from the watch's function table or device-info answers, and returns a fixed default (0, false or
 * "") until that key exists. Instances are cheap wrappers around the one named preferences file,
 * so values written by VpSpSaveUtil or SpUtil in the same process show on the next call. Keys are
 * plain strings repeated in both classes, so renaming one on a single side quietly brings back the
 * default.
 */
package com.evmero.protocol.shareprence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads what the watch's answers stored in the SDK's preferences.
 */
public class VpSpGetUtil {
    /**
     * The one file name shared with VpSpSaveUtil and SpUtil; changing it leaves stored values
     * behind under the old name.
     */
    public static final String PREFERENCES = "vp_sdk";
    /**
     * Public so VpSpSaveUtil writes under exactly this key.
     */
    public static final String ORIGIN_PROTOCOL_VERSION = "origin_protocol_version";

    /**
     * Opened once in the constructor; every getter reads from this in-memory copy.
     */
    private final SharedPreferences preferences;

    private VpSpGetUtil(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Builds a new wrapper on every call; Android hands back the same SharedPreferences object for
     * one name within a process, so all instances see the same data.
     */
    public static VpSpGetUtil getVpSpVariInstance(Context context) {
        return new VpSpGetUtil(context);
    }

    /**
     * Written from the function table's origin protocol version; 0 means the watch has not
     * reported it yet.
     */
    public int getOriginProtocolVersion() {
        return preferences.getInt(ORIGIN_PROTOCOL_VERSION, 0);
    }

    /** The sleep tag of the function table: 0 = the old sleep format, otherwise precise (new) sleep. */
    public int getSleepTag() {
        return preferences.getInt("sleep_tag", 0);
    }

    /** How many days of sport-mode records the watch keeps (from its function table). */
    public int getSportModelDay() {
        return preferences.getInt("sport_model_day", 0);
    }

    /** The ECG sample format the watch reported (EcgDecoder's types); 0 until it has. */
    public int getECGType() {
        return preferences.getInt("ecg_type", 0);
    }

    /** The most frames a pushed message may take (function table); 0 until the watch told. */
    public int getAllLength() {
        return preferences.getInt("all_length", 0);
    }

    /** The bytes of a message's sender field (function table); 0 = the sender carries its own length. */
    public int getNickNameLength() {
        return preferences.getInt("nick_name_length", 0);
    }

    /** The connected watch's device number, as the password answer gave it ("" before one). */
    public String getDeviceNumber() {
        // saveUpdateInfo overwrites this each time it stores a grant, so it names the watch of the
        // latest grant.
        return preferences.getString("device_number", "");
    }

    /** The device-info server's grant cached for this device number (serialized UserDateInfo), or "". */
    public String getUpdateInfo(String deviceNumber) {
        // The key is "update_info_" followed by the number, so device "1234" reads
        // update_info_1234, the key saveUpdateInfo writes; grants for other numbers stay apart.
        return preferences.getString("update_info_" + deviceNumber, "");
    }

    /**
     * weather_type, temperature_type and music_type hold the function table's style values as
     * stored, 0 until the table was saved.
     */
    public int getWeatherType() {
        return preferences.getInt("weather_type", 0);
    }

    public int getTemperatureType() {
        return preferences.getInt("temperature_type", 0);
    }

    public int getMusicType() {
        return preferences.getInt("music_type", 0);
    }

    // The watch's function flags, stored when it reports its functions; off until then.
    public boolean isSupportBodyComponent() {
        // Each flag is true only when the function table reported SUPPORT for it; any other status
        // stores false.
        return preferences.getBoolean("is_support_body_component", false);
    }

    public boolean isSupportEcgMultiLead() {
        return preferences.getBoolean("is_support_ecg_multi_lead", false);
    }

    public boolean isSupportFindDevice() {
        return preferences.getBoolean("is_support_find_device", false);
    }

    public boolean isSupportWomenSetting() {
        return preferences.getBoolean("is_support_women_setting", false);
    }

    public boolean isSupportWorldClock() {
        return preferences.getBoolean("is_support_world_clock", false);
    }

    public boolean isSupportFindDeviceByPhone() {
        return preferences.getBoolean("is_support_find_device_by_phone", false);
    }

    public boolean isSupportDrink() {
        return preferences.getBoolean("is_support_drink", false);
    }

    public boolean isSupportScreenlight() {
        return preferences.getBoolean("is_support_screenlight", false);
    }

    public boolean isSupportScreenStyle() {
        return preferences.getBoolean("is_support_screen_style", false);
    }

    public boolean isSupportScreenlightTime() {
        return preferences.getBoolean("is_support_screenlight_time", false);
    }

    /**
     * is_support_multi_alarm is filled from the table's getAlarm2 flag.
     */
    public boolean isSupportMultiAlarm() {
        return preferences.getBoolean("is_support_multi_alarm", false);
    }

    public boolean isSupportLowPower() {
        return preferences.getBoolean("is_support_low_power", false);
    }

    public boolean isSupportCheckWear() {
        return preferences.getBoolean("is_support_check_wear", false);
    }

    public boolean isSupportWeather() {
        return preferences.getBoolean("is_support_weather", false);
    }

    public boolean isSupportSportModel() {
        return preferences.getBoolean("is_support_sport_model", false);
    }

    public boolean isSupportMultSportModel() {
        return preferences.getBoolean("is_support_mult_sport_model", false);
    }

    public boolean isSupportCountdown() {
        return preferences.getBoolean("is_support_countdown", false);
    }

    public boolean isSupportBloodGlucoseAdjusting() {
        return preferences.getBoolean("is_support_blood_glucose_adjusting", false);
    }

    public boolean isSupportBloodGlucoseMultipleAdjusting() {
        return preferences.getBoolean("is_support_blood_glucose_multiple_adjusting", false);
    }

    public boolean isSupportAngioAdjuster() {
        return preferences.getBoolean("is_support_angio_adjuster", false);
    }

    public boolean isSupportBp() {
        return preferences.getBoolean("is_support_bp", false);
    }

    public boolean isSupportSpo2h() {
        return preferences.getBoolean("is_support_spo2h", false);
    }

    /**
     * is_support_sbbr is filled from the table's SpO2 breath-break flag.
     */
    public boolean isSupportSBBR() {
        return preferences.getBoolean("is_support_sbbr", false);
    }

    public boolean isSupportCamera() {
        return preferences.getBoolean("is_support_camera", false);
    }

    public boolean isSupportNightturnSetting() {
        return preferences.getBoolean("is_support_nightturn_setting", false);
    }

    public boolean isSupportCheckTemptureByApp() {
        return preferences.getBoolean("is_support_check_tempture_by_app", false);
    }

    public boolean isSupportReadTempture() {
        return preferences.getBoolean("is_support_read_tempture", false);
    }

    /**
     * is_support_rate is filled from the table's heart-detect flag.
     */
    public boolean isSupportRate() {
        return preferences.getBoolean("is_support_rate", false);
    }

    public boolean isSupportLongseat() {
        return preferences.getBoolean("is_support_longseat", false);
    }

    public boolean isSupportHeartwaring() {
        return preferences.getBoolean("is_support_heartwaring", false);
    }

    /**
     * is_support_ftg is filled from the table's fatigue flag.
     */
    public boolean isSupportFtg() {
        return preferences.getBoolean("is_support_ftg", false);
    }

    public boolean isSupportTextAlarm() {
        return preferences.getBoolean("is_support_text_alarm", false);
    }

    public boolean isSupportHRV() {
        return preferences.getBoolean("is_support_hrv", false);
    }

    public boolean isSupportBloodComponent() {
        return preferences.getBoolean("is_support_blood_component", false);
    }

    public boolean isSupportBreath() {
        return preferences.getBoolean("is_support_breath", false);
    }

    /** Whether the watch's contacts can carry the SOS flag (from its function table). */
    public boolean isSupportSOSContactFunction() {
        // Unlike the other flags this key has no is_ prefix; a writer must use
        // support_sos_contact_function exactly.
        return preferences.getBoolean("support_sos_contact_function", false);
    }
}
