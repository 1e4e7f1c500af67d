/*
 * Chooses the SDK server's base URL and supplies constant request values; a non-empty system
 * property overrides the built-in test or online address.
 */
package com.galmenix.android.sdk.base.net;

import java.util.HashMap;

/**
 * The SDK server's address and the values every request carries. The setting hh.sdk.url (a system
 * property) points the base URL elsewhere, e.g. at a server on this machine; hh.sdk.ext.url does the
 * same for the other hosts (log, mini-program, service), whose paths stay as the requests name them.
 */
public class HHNetConfig {
    public static final String URL_SETTING = "hh.sdk.url";
    public static final String EXT_URL_SETTING = "hh.sdk.ext.url";
    private static final String ONLINE_URL = "https://sdk.vendor.example";
    private static final String TEST_URL = "https://test.vendor.example/sdk";

    public static String url(boolean isTest) {
        // The property wins over isTest; an empty value counts as unset.
        String url = System.getProperty(URL_SETTING);
        if (url != null && !url.isEmpty()) return url;
        return isTest ? TEST_URL : ONLINE_URL;
    }

    public static HashMap<String, String> getRequestHeader() {
        // A new empty map each call, so callers may add headers without affecting others.
        return new HashMap<>();
    }

    public static Object getAppType() {
        return "android";
    }

    public static Object getVideoType() {
        return "trtc";
    }
}
