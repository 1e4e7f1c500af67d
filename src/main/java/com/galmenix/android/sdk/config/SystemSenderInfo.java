package com.galmenix.android.sdk.config;

/**
 * Icon and name shown as the sender of system messages (set from SystemSenderConfig).
 */
public class SystemSenderInfo {
    public static String ICON;
    public static String NAME;
}
