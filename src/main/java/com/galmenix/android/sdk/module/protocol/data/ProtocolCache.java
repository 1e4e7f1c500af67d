/*
 * Stores the version string of the accepted protocol in a private SharedPreferences file. The file
 * is opened lazily on first access and kept in a static field shared by all calls. cacheVersion
 * ignores null or empty versions, so it can never clear a stored value. version returns null until
 * a version has been stored.
 */
package com.galmenix.android.sdk.module.protocol.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class ProtocolCache {
    /**
     * Set once by checkInit from whichever Context arrives first; later contexts are not used to
     * reopen it.
     */
    private static SharedPreferences mSharePre;
    private static final String HH_PREFERENCE_NAME = "hh_protocol_preference";
    private static final String HH_PROTOCOL_VERSION = "hh.protocol.version";

    public static void cacheVersion(Context context, String version) {
        // An empty version is dropped here, so the previously cached value stays in place.
        if (TextUtils.isEmpty(version)) {
            return;
        }
        ProtocolCache.setValue(context, HH_PROTOCOL_VERSION, version);
    }

    public static String version(Context context) {
        return ProtocolCache.getValue(context, HH_PROTOCOL_VERSION);
    }


    private static void checkInit(Context context) {
        if (ProtocolCache.mSharePre == null) {
            ProtocolCache.mSharePre = context.getSharedPreferences(
                    HH_PREFERENCE_NAME, Context.MODE_PRIVATE);
        }
    }

    private static void setValue(Context context, String key, String value) {
        ProtocolCache.checkInit(context);
        if (ProtocolCache.mSharePre != null) {
            // commit() writes synchronously, so the value is on disk before cacheVersion returns.
            ProtocolCache.mSharePre.edit().putString(key, value).commit();
        }
    }

    private static String getValue(Context context, String key) {
        ProtocolCache.checkInit(context);
        String value = null;
        if (ProtocolCache.mSharePre != null) {
            value = ProtocolCache.mSharePre.getString(key, null);
        }
        return value;
    }
}
