/*
 * Callbacks that HHJsBridge uses to hand page requests to native code. String arguments can be
 * null when the page sent unparseable JSON, except in appointIn. callback carries script
 * evaluation results.
 */
package com.galmenix.android.sdk.bridge;

public interface HHJsListener {
    void waitExpert(String orderId);

    void openUrl(String url, boolean needParam);

    void call(String userToken, String scene);

    void joinHealthAppoint(String orderId, String beginTime);

    void appointIn(String orderId);

    void callback(String status);

    void shareToWX(String title, String path, String image,String appId);
}
