/*
 * Describes a call to the same /user/userInfo path as the other user configs, but with
 * caller-supplied parameters and a reply parsed as an HHModel wrapping UserExtension.
 */
package com.galmenix.android.sdk.module.account;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.base.user.UserExtension;

import java.lang.reflect.Type;
import java.util.HashMap;

public class InitUserConfig extends SDKNetConfig {
    /**
     * InitUserDC passes null here; the map goes to the superclass as given.
     */
    public InitUserConfig(HashMap<String, Object> map) {
        super(map, null);
    }

    @Override
    public String serverApiPath() {
        return "/user/userInfo";
    }

    @Override
    public Type parserJsonType() {
        return new TypeToken<HHModel<UserExtension>>() {
        }.getType();
    }
}
