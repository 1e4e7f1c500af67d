/*
 * Base for SDK requests that attaches the cached user token to every request's parameters.
 */
package com.galmenix.android.sdk.base.net.open;

import android.text.TextUtils;

import com.galmenix.android.sdk.base.net.HHRequestConfig;
import com.galmenix.android.sdk.base.user.Caches;

import java.util.HashMap;

/**
 * A request of the SDK: its parameters plus the logged-in user's token (userToken), unless the
 * parameters name one themselves.
 */
public abstract class SDKNetConfig extends HHRequestConfig {

    public SDKNetConfig(HashMap<String, Object> params, HashMap<String, Object> second) {
        // A null map is replaced by an empty one so the token can still be added.
        super(params == null ? new HashMap<>() : params);
        String token = Caches.getUserToken(null);
        // A token the caller put under userToken is kept; an empty cached token adds nothing.
        if (!TextUtils.isEmpty(token) && !mParams.containsKey("userToken")) mParams.put("userToken", token);
    }
}
