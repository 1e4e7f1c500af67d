/*
 * Chooses the extension base address from BaseConfig.isTest, not from HHConfig's test mode, and
 * checks that flag again on every call.
 */
package com.galmenix.android.sdk.config;

import com.galmenix.android.sdk.base.BaseConfig;

public class ExtensionUrl {

    final static String onlineBase = "https://sdk01.hh-medic.com";
    final static String testBase = "https://test.hh-medic.com";

    public static String getExtensionBase() {
        return BaseConfig.isTest ? testBase : onlineBase;
    }

}
