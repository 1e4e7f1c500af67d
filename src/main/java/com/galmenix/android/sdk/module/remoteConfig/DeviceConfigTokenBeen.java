/*
 * Pairs a device hardware id (imei) with the user token configured for it.
 */
package com.galmenix.android.sdk.module.remoteConfig;

import java.io.Serializable;

class DeviceConfigTokenBeen implements Serializable {

    public String imei = null;
    public String userToken = null;
}
