/*
 * Device kinds HHConfig branches on; SOUND makes isSound, isTV and isLargeScreen true.
 */
package com.galmenix.android.sdk.config;

public enum DeviceType {
    /**
     * 安卓手机和pad
     */
    NORMAL,
    SOUND,
}
