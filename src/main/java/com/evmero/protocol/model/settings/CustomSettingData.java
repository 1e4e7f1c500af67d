package com.evmero.protocol.model.settings;

/**
 * The watch's custom switch settings, as it reports them after the password.
 */
public class CustomSettingData {
}
