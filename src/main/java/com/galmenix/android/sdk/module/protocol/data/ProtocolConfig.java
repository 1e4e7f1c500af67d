/*
 * Describes the request that fetches the confirm-content version: the endpoint path, a host chosen
 * by HHConfig.isTest(), and the Gson type used to parse the response into HHModel<ProtocolResult>.
 */
package com.galmenix.android.sdk.module.protocol.data;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.module.protocol.entity.ProtocolResult;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ProtocolConfig extends SDKNetConfig {

    public ProtocolConfig(HashMap<String, Object> params) {
        super(params, null);
    }

    @Override
    public String serverApiPath() {
        return "/orderapp/system/getConfirmContentVersion.do";
    }

    @Override
    public String extensionUrl() {
        return HHConfig.isTest() ?
                "https://test.health-api.example" : "https://sec.health-api.example";
    }

    @Override
    public Type parserJsonType() {
        // The anonymous TypeToken subclass keeps the full generic type, which erasure would
        // otherwise lose.
        return new TypeToken<HHModel<ProtocolResult>>(){}.getType();
    }
}
