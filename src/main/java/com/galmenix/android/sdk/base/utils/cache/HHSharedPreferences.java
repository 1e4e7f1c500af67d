package com.galmenix.android.sdk.base.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's private store: values kept DES-encrypted (HHDes). check(Context) opens it once; the
 * rest reads and writes what is open (nothing before check).
 */
public class HHSharedPreferences {
    private static SharedPreferences sPrefs;

    public static void check(Context context) {
        if (sPrefs == null && context != null) {
            sPrefs = context.getApplicationContext().getSharedPreferences("hh_sdk_cache", Context.MODE_PRIVATE);
        }
    }

    /** A null value removes the key. */
    public static void putString(String key, String value) {
        if (sPrefs == null) return;
        try {
            if (value == null) sPrefs.edit().remove(key).apply();
            else sPrefs.edit().putString(key, HHDes.encode(value)).apply();
        } catch (Exception e) {
            sPrefs.edit().remove(key).apply();
        }
    }

    public static String getValue(String key) {
        if (sPrefs == null) return null;
        String value = sPrefs.getString(key, null);
        try {
            return value == null ? null : HHDes.decode(value);
        } catch (Exception e) {
            return null;
        }
    }
}
