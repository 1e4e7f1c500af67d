/*
 * Server config payload whose two nested config strings are parsed on demand into APPTVConfig and
 * APPJsonConfig; each parsed object is cached on first access and returned on later calls.
 */
package com.galmenix.android.sdk.module.remoteConfig;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * {"isBuyDrug":true,"changeDoctorTime":180,"isFaceOAuth":true,"appTVConfig":"","appJsonConfig":""}
 */
public class RemoteConfig implements Serializable {

    public boolean isBuyDrug = true; // 是否可以在线购药
    public int changeDoctorTime = 0; //换医生时间 单位：s
    public boolean isFaceOAuth = false; // 是否人脸认证
    public String appTVConfig = null;
    public String appJsonConfig = null;


    private APPTVConfig cacheTVConfig = null;
    public APPTVConfig tvConfig() {
        // Parsed only once, so changing appTVConfig after the first call does not change the
        // returned object. A null or empty string is parsed as "{}", which gives an object with
        // the field defaults.
        if (cacheTVConfig == null) {
            Gson gson = new Gson();
            String tempJson = TextUtils.isEmpty(appTVConfig) ? "{}" : appTVConfig;
            cacheTVConfig = gson.fromJson(tempJson, APPTVConfig.class);
        }
        return cacheTVConfig;
    }

    private APPJsonConfig cacheAppJsonConfig = null;
    public APPJsonConfig jsonConfig() {
        // Same once-only parse and "{}" fallback as tvConfig.
        if (cacheAppJsonConfig == null) {
            Gson gson = new Gson();
            String tempJson = TextUtils.isEmpty(appJsonConfig) ? "{}" : appJsonConfig;
            cacheAppJsonConfig = gson.fromJson(tempJson, APPJsonConfig.class);
        }
        return cacheAppJsonConfig;
    }

}
