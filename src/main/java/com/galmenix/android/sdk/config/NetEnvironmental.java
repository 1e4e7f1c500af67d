package com.galmenix.android.sdk.config;

/**
 * Which servers the extension hosts point at: the test ones while HHConfig is in test mode.
 */
public class NetEnvironmental {
    public static boolean isTest() {
        return HHConfig.isTest();
    }
}
