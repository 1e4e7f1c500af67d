/*
 * Static helpers over the same private preferences file that VpSpGetUtil reads and VpSpSaveUtil
 * writes, so their keys share one namespace.
 */
package com.evmero.protocol.shareprence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain values kept by key in the SDK's preferences (the store VpSpGetUtil reads).
 */
public class SpUtil {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(VpSpGetUtil.PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * defValue comes back only when the key is absent.
     */
    public static String getString(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return preferences(context).getInt(key, defValue);
    }
}
