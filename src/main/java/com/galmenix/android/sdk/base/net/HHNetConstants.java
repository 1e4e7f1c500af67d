/*
 * Builds the shared headers and common parameter set that requests carry. getRequestHeader takes
 * HHNetConfig's headers and can add an encrypted timestamp. params fills a map with app, SDK and
 * device fields, and commonParams flattens that map through HHStringUtils into a link string. url
 * picks the base address from the test flag.
 */
package com.galmenix.android.sdk.base.net;

import android.os.Build;
import android.text.TextUtils;

import com.galmenix.android.sdk.base.BaseConfig;
import com.galmenix.android.sdk.base.utils.HHStringUtils;

import java.util.HashMap;
import java.util.Map;

public final class HHNetConstants {
    static Map<String, String> getRequestHeader(boolean encrypt) {
        HashMap<String, String> header = HHNetConfig.getRequestHeader();
        // The current time in milliseconds is encrypted as a signature; if encryption yields an
        // empty string, the header is left out.
        if(encrypt) {
            // sign
            String content = System.currentTimeMillis() + "";
            String encryptStr = HHSecurityInfo.getInstance().encrypt(content);
            if(!TextUtils.isEmpty(encryptStr))
                header.put("encryptString",encryptStr);
        }
        return header;
    }


    public static String commonParams(HashMap<String, Object> params) {
        params = params(params);
        String signStr = HHStringUtils.createLinkString(params, true);
        return signStr;
    }

    static HashMap<String, Object> params(HashMap<String, Object> params) {
        // The given map is filled and returned; null starts a new one, and same-named keys from
        // the caller are overwritten.
        if (params == null) params = new HashMap<>();

        params.put("pid", BaseConfig.getPid());
        params.put("sdkProductId", BaseConfig.getPid());
        params.put("actionSource", HHNetConfig.getAppType());
        // Millisecond time, so the value differs between calls made at different times.
        params.put("random", String.valueOf(System.currentTimeMillis()));
        params.put("sdk_version", BaseConfig.getSdkVersion());
        String imei = BaseConfig.getHardwareId();
        // Optional fields such as imei, packageName and device_sign are omitted when absent rather
        // than sent empty.
        if (!TextUtils.isEmpty(imei)) params.put("imei", imei);
        params.put("os_version", Build.VERSION.SDK_INT);
        params.put("mobile_model", Build.MODEL);
        params.put("videoType", HHNetConfig.getVideoType());
        params.put("language", BaseConfig.getLanguage());
        String pkg = BaseConfig.getPackageName();
        if (pkg != null) params.put("packageName", pkg);
        String sign = BaseConfig.getDeviceSign();
        if (sign != null) params.put("device_sign", sign);
        return params;
    }

    static String url() {
        return HHNetConfig.url(BaseConfig.isTest);
    }
}
