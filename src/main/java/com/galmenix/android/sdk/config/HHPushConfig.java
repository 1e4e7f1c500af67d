package com.galmenix.android.sdk.config;

/**
 * Push settings of HHSDKOptions; this build has no push channel to set up.
 */
public class HHPushConfig {
}
