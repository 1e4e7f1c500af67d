/*
 * Describes the config request for HHNetFetch: the API path, the request method code, and the Gson
 * type that unwraps a RemoteConfig from its HHModel envelope.
 */
package com.galmenix.android.sdk.module.remoteConfig;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;

import java.lang.reflect.Type;

public class SdkServiceConfig extends SDKNetConfig {

    public SdkServiceConfig() {
        super(null, null);
    }

    @Override
    public String serverApiPath() {
        return "/sdkConfig/getConfig";
    }

    @Override
    public Type parserJsonType() {
        // The anonymous subclass keeps the generic argument so Gson can build the nested type.
        return new TypeToken<HHModel<RemoteConfig>>() {
        }.getType();
    }

    @Override
    public int requestMethod() {
        return 0;
    }
}
