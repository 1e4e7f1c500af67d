/*
 * Collects four switch states the watch reports, each an EFunctionStatus with a getter and a
 * setter. Every field starts as UNSUPPORT, so a switch the parser never sets reads as unsupported
 * rather than null.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.EFunctionStatus;

/**
 * The watch's custom switch settings, as it reports them after the password.
 */
public class CustomSettingData {
    private EFunctionStatus metricSystem = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus twentyFourHour = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus autoHeartDetect = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus autoBpDetect = EFunctionStatus.UNSUPPORT;

    public EFunctionStatus getMetricSystem() {
        return metricSystem;
    }

    /**
     * Setters store any value, null included, and it replaces the UNSUPPORT default.
     */
    public void setMetricSystem(EFunctionStatus metricSystem) {
        this.metricSystem = metricSystem;
    }

    public EFunctionStatus getTwentyFourHour() {
        return twentyFourHour;
    }

    public void setTwentyFourHour(EFunctionStatus twentyFourHour) {
        this.twentyFourHour = twentyFourHour;
    }

    public EFunctionStatus getAutoHeartDetect() {
        return autoHeartDetect;
    }

    public void setAutoHeartDetect(EFunctionStatus autoHeartDetect) {
        this.autoHeartDetect = autoHeartDetect;
    }

    public EFunctionStatus getAutoBpDetect() {
        return autoBpDetect;
    }

    public void setAutoBpDetect(EFunctionStatus autoBpDetect) {
        this.autoBpDetect = autoBpDetect;
    }

    @Override
    public String toString() {
        // Prints each switch by its enum name, for example metricSystem=SUPPORT_OPEN.
        return "CustomSettingData{"
                + "metricSystem=" + metricSystem
                + ", twentyFourHour=" + twentyFourHour
                + ", autoHeartDetect=" + autoHeartDetect
                + ", autoBpDetect=" + autoBpDetect
                + "}";
    }
}
