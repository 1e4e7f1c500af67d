package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EFunctionStatus;

/**
 * The functions the watch reports it supports.
 */
public class FunctionDeviceSupportData {
    private EFunctionStatus newCalcSport;
    private EFunctionStatus precisionSleep;
    private int wathcDay;
    private int weatherStyle;
    private int contactMsgLength;
    private int allMsgLength;

    public EFunctionStatus getNewCalcSport() {
        return newCalcSport;
    }

    public void setNewCalcSport(EFunctionStatus newCalcSport) {
        this.newCalcSport = newCalcSport;
    }

    public EFunctionStatus getPrecisionSleep() {
        return precisionSleep;
    }

    public void setPrecisionSleep(EFunctionStatus precisionSleep) {
        this.precisionSleep = precisionSleep;
    }

    public int getWathcDay() {
        return wathcDay;
    }

    public void setWathcDay(int wathcDay) {
        this.wathcDay = wathcDay;
    }

    public int getWeatherStyle() {
        return weatherStyle;
    }

    public void setWeatherStyle(int weatherStyle) {
        this.weatherStyle = weatherStyle;
    }

    public int getContactMsgLength() {
        return contactMsgLength;
    }

    public void setContactMsgLength(int contactMsgLength) {
        this.contactMsgLength = contactMsgLength;
    }

    public int getAllMsgLength() {
        return allMsgLength;
    }

    public void setAllMsgLength(int allMsgLength) {
        this.allMsgLength = allMsgLength;
    }
}
