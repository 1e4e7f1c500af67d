/*
 * Describes the network request for a face-verification access token. It has an empty API path, an
 * absolute URL chosen by environment, and a Gson type so the reply parses as HHModel wrapping
 * AccessToken.
 */
package com.galmenix.android.sdk.module.verify.data;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.config.NetEnvironmental;

import java.lang.reflect.Type;

public final class BDTokenConfig extends SDKNetConfig {

    public BDTokenConfig() {
        super(null, null);
    }

    @Override
    public String serverApiPath() {
        return "";
    }

    @Override
    public Type parserJsonType() {
        return new TypeToken<HHModel<AccessToken>>(){}.getType();
    }

    @Override
    public String extensionUrl() {
        // Only the test environment gets the test host; every other case falls through to the
        // production URL.
        if (NetEnvironmental.isTest()) {
            return "https://test.vendor-api.example/kcmenu/face/authToken";
        }
        return "https://sdk01.vendor-api.example/kcmenu/face/authToken";
    }
}
