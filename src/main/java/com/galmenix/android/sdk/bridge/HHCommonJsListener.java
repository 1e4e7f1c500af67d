/*
 * Receives the actions parsed by HHCommonJsBridge and the results of its script evaluations.
 */
package com.galmenix.android.sdk.bridge;

public interface HHCommonJsListener {
    void callback(String status);
    void shareToWX(String title, String path, String image,String appId);
    void downloadImg(String imgurl , String imgname);
}
