/*
 * Describes a call to /user/userInfo with no parameters of its own, whose reply is parsed as an
 * HHModel wrapping HHUserPro.
 */
package com.galmenix.android.sdk.module.account;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;

import java.lang.reflect.Type;

public class UserInfoConfig extends SDKNetConfig {
    public UserInfoConfig() {
        super(null, null);
    }

    @Override
    public String serverApiPath() {
        return "/user/userInfo";
    }

    @Override
    public Type parserJsonType() {
        return new TypeToken<HHModel<HHUserPro>>(){}.getType();
    }
}
