/*
 * Holds the version string getVersion reports, with a fixed fallback if it is empty. setCommonV
 * replaces it only when the current PID is one of three listed IDs.
 */
package com.galmenix.android.sdk.config;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Version管理类
 */

public final class Version implements Serializable{

    private static String APP_VERSION = "7.2.0";

    public static String getVersion(){
        if(TextUtils.isEmpty(APP_VERSION)) APP_VERSION = "6.3.0";
        return APP_VERSION;
    }

    // 仅指定的产品ID允许覆盖版本号
    public static void setCommonV(String ver) {
        if(TextUtils.isEmpty(ver)) return;
        // Reads the PID at call time, so call this after setPid or initFromOption; the default PID
        // passes the check.
        if(TextUtils.equals("3001", HHConfig.getPid()) ||
                TextUtils.equals("3010", HHConfig.getPid()) ||
                TextUtils.equals("3011", HHConfig.getPid())
                 ) APP_VERSION = ver;
    }
}
