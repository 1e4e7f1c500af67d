/*
 * Builds the absolute URLs of the SDK's web pages. Each one is a path under PAGES, prefixed by the
 * test or production host that NetEnvironmental selects, with its parameters in the query string.
 */
package com.galmenix.android.sdk.module.medical;

import android.content.Context;

import com.galmenix.android.sdk.base.BaseConfig;
import com.galmenix.android.sdk.base.net.HHNetConfig;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.base.utils.HHStringUtils;
import com.galmenix.android.sdk.config.NetEnvironmental;

import java.util.HashMap;

/** The SDK's web pages (on its page host) and the parameters each page gets. */
public class OrderUrls {
    private static final String PAGES = "/hhsdk/#/pages";

    public static String baseUrl(String path) {
        // The host is chosen on every call, so a change of environment affects the URLs built
        // afterwards.
        return (NetEnvironmental.isTest() ? "https://test.sdkhost.example" : "https://sec.sdkhost.example") + path;
    }

    /** The parameters every SDK page needs: the product, the user's session and the app type. */
    public static HashMap<String, Object> urlBaseParam(Context context, String url) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sdkProductId", BaseConfig.getPid());
        // The token is read from Caches at call time, not stored here.
        params.put("userToken", Caches.getUserToken(context));
        params.put("appType", HHNetConfig.getAppType());
        return params;
    }

    public static String getSdkHome(Context context) {
        // The base parameters are joined by HHStringUtils.createLinkString after the question
        // mark, giving host + "/hhsdk/#/pages/home/home?" + that string.
        return baseUrl(PAGES + "/home/home?" + HHStringUtils.createLinkString(urlBaseParam(context, null), true));
    }

    /** The member page: a member's by its token, a new member's without one. */
    public static String getMemberEditUrl(String memberToken, int showShare) {
        // For example, token "abc" and showShare 1 give
        // .../member/edit?showShare=1&memberUserToken=abc, and a null token drops the second
        // parameter.
        return baseUrl(PAGES + "/member/edit?showShare=" + showShare + (memberToken == null ? "" : "&memberUserToken=" + memberToken));
    }

    public static String getAddressList(String userToken) {
        return baseUrl(PAGES + "/address/list?userToken=" + userToken);
    }

    public static String getOrderList(String userToken) {
        return baseUrl(PAGES + "/order/list?userToken=" + userToken);
    }

    public static String medicUrl(Context context) {
        // A fixed path with no query parameters.
        return baseUrl(PAGES + "/medic/list");
    }

    public static String getBuyVipUrl(Context context) {
        return baseUrl(PAGES + "/vip/buy");
    }
}
