/*
 * Describes a call to the /user/userInfo path that sends a patient UUID and login token as
 * parameters, and has the reply parsed as an HHModel wrapping an HHUserPro.
 */
package com.galmenix.android.sdk.module.account;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.base.utils.Maps;

import java.lang.reflect.Type;

public class HHGetUserInfoConfig extends SDKNetConfig {
    /**
     * Package-private, so only code in this package builds it; both values go in one map, and the
     * second superclass argument is null.
     */
    HHGetUserInfoConfig(String patientUuid, String loginUserToken) {
        super(Maps.of("patientUuid", patientUuid, "loginUserToken", loginUserToken), null);
    }

    @Override
    public String serverApiPath() {
        return "/user/userInfo";
    }

    @Override
    public Type parserJsonType() {
        return new TypeToken<HHModel<HHUserPro>>() {
        }.getType();
    }
}
