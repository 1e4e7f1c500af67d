/*
 * Builds agreement page URLs from a host chosen by the test setting, a fixed path, and query
 * parameters that carry the product id twice plus the agreement type.
 */
package com.galmenix.android.sdk.module.protocol;

import com.galmenix.android.sdk.config.HHConfig;

public class ProtocolUrl {
    private static final String BasePath = "/patient_web/agreement/index.html";

    public ProtocolUrl(){}

    public static String protocol(String productId, String type){
        StringBuilder builder = new StringBuilder();
        builder.append(host());
        builder.append(BasePath+"?ref=d2d");
        // Values are appended without encoding; productId "p1" with type "user" yields
        // "?ref=d2d&pid=p1&sdkProductId=p1&type=user" after the path.
        builder.append("&pid=");builder.append(productId);
        builder.append("&sdkProductId=");builder.append(productId);
        builder.append("&type=");
        builder.append(type);
        return builder.toString();
    }

    /**
     * 用户协议
     */
    public static String user(String productId){
        return protocol(productId,"user");
    }

    /**
     * 隐私协议
     */
    public static String privacy(String productId){
        // The type value sent for privacy is "private".
        return protocol(productId,"private");
    }

    private static String host(){
        // HHConfig.isTest selects the test host; otherwise the production host is used.
        if (HHConfig.isTest()){
            return "https://test.clinic-portal.example";
        }
        return "https://sec.clinic-portal.example";
    }
}
