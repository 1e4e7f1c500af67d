/*
 * Carries app feature flags that Gson parses from RemoteConfig.appJsonConfig; a key missing from
 * the JSON leaves the default shown here.
 */
package com.galmenix.android.sdk.module.remoteConfig;

import java.io.Serializable;

public class APPJsonConfig implements Serializable {

    public boolean needAuthProtocol = false;
    public boolean useNativeHomePage = false;
    public boolean uploadFileCopy = false;
    public boolean showInviteInVideo = true;
    public int inviteInVideo = 0; // 1需要邀请，0不需要
    public String videoType;
}
