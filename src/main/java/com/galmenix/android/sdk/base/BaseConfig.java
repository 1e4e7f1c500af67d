/*
 * Static settings shared by the base layer; HHDoctor.init sets the flags and calls init, and until
 * then the string getters return null.
 */
package com.galmenix.android.sdk.base;

import android.content.Context;

import java.util.Locale;

/**
 * The base layer's copy of the SDK settings, filled by HHDoctor.init; the request parameters and
 * the logs read it.
 */
public class BaseConfig {
    /**
     * Public and mutable; HHDoctor.init copies isTest from HHConfig and both debug flags from the
     * options.
     */
    public static boolean isTest = false;
    public static boolean isDebug = false;
    public static boolean canPrintLog = false;

    private static String pid;
    private static String sdkVersion;
    private static String hardwareId;
    private static String packageName;
    /** Server clock minus local clock, in ms; set only when the skew is large (HHInitTime). */
    private static long serverDiffTime;

    /**
     * hardwareId is the imei given to init, which may be null; packageName comes from the context.
     */
    public static void init(Context context, String pid, String sdkVersion, String imei) {
        BaseConfig.pid = pid;
        BaseConfig.sdkVersion = sdkVersion;
        BaseConfig.hardwareId = imei;
        BaseConfig.packageName = context.getPackageName();
    }

    public static String getPid() {
        return pid;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static String getHardwareId() {
        return hardwareId;
    }

    /**
     * Read on every call, so it follows a locale change without a new init.
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getPackageName() {
        return packageName;
    }

    /** No device signature is made in this build; requests leave it out. */
    public static String getDeviceSign() {
        return null;
    }

    /**
     * Replaces the previous difference rather than adding to it.
     */
    public static void updateServerDiffTime(long diff) {
        serverDiffTime = diff;
    }
}
