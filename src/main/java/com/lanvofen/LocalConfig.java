/*
 * Reads the SDK's UI switches from a private SharedPreferences file and never writes to it. Every
 * getter reads the file again on each call and keeps no cache, so a value stored there applies
 * from the next read. An unset key falls back to a fixed default per switch.
 */
package com.lanvofen;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's UI switches as stored on this device; an unset switch has the SDK option's default.
 */
public class LocalConfig {
    /**
     * Android returns the same SharedPreferences instance for a given name within a process, so
     * calling this on every read costs a lookup rather than a file load.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("lanvofen_config", Context.MODE_PRIVATE);
    }

    /**
     * Gives def when the key was never stored; a key stored under another type makes getBoolean
     * throw ClassCastException.
     */
    private static boolean get(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    /**
     * The switches from here through getEnableAddMemberInDoc default to true, so they count as on
     * until a false is stored.
     */
    public static boolean getEnableAddMember(Context context) {
        return get(context, "enableAddMember", true);
    }

    /**
     * This is the one text setting, and it returns null when unset, so callers must handle a
     * missing title.
     */
    public static String getMessageTitle(Context context) {
        return prefs(context).getString("messageTitle", null);
    }

    public static boolean getEnableMedical(Context context) {
        return get(context, "enableMedical", true);
    }

    public static boolean getEnableActivate(Context context) {
        return get(context, "enableActivate", true);
    }

    public static boolean getEnableVipInfo(Context context) {
        return get(context, "enableVipInfo", true);
    }

    public static boolean getEnableAddMemberInDoc(Context context) {
        return get(context, "enableAddMemberInDoc", true);
    }

    /**
     * From here to the end every switch defaults to false and changes behaviour only once true has
     * been stored.
     */
    public static boolean getHideCameraControl(Context context) {
        return get(context, "hideCameraControl", false);
    }

    public static boolean getCloseCameraCall(Context context) {
        return get(context, "closeCameraCall", false);
    }

    public static boolean getCloseMoreFunc(Context context) {
        return get(context, "closeMoreFunc", false);
    }

    public static boolean getEnableUserCenter(Context context) {
        return get(context, "enableUserCenter", false);
    }

    public static boolean getEnableSummaryCard(Context context) {
        return get(context, "enableSummaryCard", false);
    }

    public static boolean getEnableMedicalCard(Context context) {
        return get(context, "enableMedicalCard", false);
    }

    public static boolean getEnableCanBuy(Context context) {
        return get(context, "enableCanBuy", false);
    }
}
