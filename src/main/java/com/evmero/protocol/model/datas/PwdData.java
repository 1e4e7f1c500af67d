package com.evmero.protocol.model.datas;

/**
 * The watch's answer to the password: its device number and firmware versions.
 */
public class PwdData {
    private int deviceNumber;
    private String deviceVersion;
    private String deviceTestVersion;

    public int getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(int deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getDeviceTestVersion() {
        return deviceTestVersion;
    }

    public void setDeviceTestVersion(String deviceTestVersion) {
        this.deviceTestVersion = deviceTestVersion;
    }

    @Override
    public String toString() {
        return "PwdData{deviceNumber=" + deviceNumber + ", deviceVersion='" + deviceVersion
                + "', deviceTestVersion='" + deviceTestVersion + "'}";
    }
}
