/*
 * Holds the watch's reply to a password as four mutable fields with no constructor. A fresh object
 * has a null status, device number 0 and null versions until the setters run.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EOperateStatus;

/**
 * The watch's answer to the password: whether it was accepted, its device number and firmware versions.
 */
public class PwdData {
    private EOperateStatus status;
    /**
     * deviceNumber is a plain int, and nothing checks its range.
     */
    private int deviceNumber;
    private String deviceVersion;
    private String deviceTestVersion;

    public EOperateStatus getStatus() {
        return status;
    }

    public void setStatus(EOperateStatus status) {
        this.status = status;
    }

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
        // The two version strings are wrapped in single quotes, so an empty version prints as ''
        // and an unset one as 'null'. This keeps the two cases distinguishable in logs.
        return "PwdData{status=" + status + ", deviceNumber=" + deviceNumber + ", deviceVersion='" + deviceVersion
                + "', deviceTestVersion='" + deviceTestVersion + "'}";
    }
}
