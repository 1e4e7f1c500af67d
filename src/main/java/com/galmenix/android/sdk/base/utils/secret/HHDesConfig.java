package com.galmenix.android.sdk.base.utils.secret;

/**
 * Settings of the local store's DES cipher (HHDes): key, text encoding, transformation.
 */
public class HHDesConfig {
    public static String getSIMPLE() {
        return "hhsdk#01";
    }

    public static String getENCODING() {
        return "UTF-8";
    }

    public static String getDES() {
        return "DES/CBC/PKCS5Padding";
    }
}
