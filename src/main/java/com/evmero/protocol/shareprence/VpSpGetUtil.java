package com.evmero.protocol.shareprence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads what the watch's answers stored in the SDK's preferences.
 */
public class VpSpGetUtil {
    public static final String PREFERENCES = "vp_sdk";
    public static final String ORIGIN_PROTOCOL_VERSION = "origin_protocol_version";

    private final SharedPreferences preferences;

    private VpSpGetUtil(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static VpSpGetUtil getVpSpVariInstance(Context context) {
        return new VpSpGetUtil(context);
    }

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
}
