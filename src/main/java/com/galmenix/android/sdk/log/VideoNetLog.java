/*
 * Posts video log maps to the "/informationFlow/log" API path on the application request queue,
 * without going through the HHNetFetch used by the other log senders. The request has no
 * listeners, so its result and any error are ignored.
 */
package com.galmenix.android.sdk.log;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.model.HHEmptyModel;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.HHGsonRequest;
import com.galmenix.android.sdk.base.net.HHRequestQueue;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;

import java.lang.reflect.Type;
import java.util.HashMap;

public class VideoNetLog {
    public static void send(Context context, HashMap<String,Object> map){
        // A raw HHGsonRequest with null success and error listeners.
        HHGsonRequest request = new HHGsonRequest<>(new NetLogConfig(map),null,null);
        HHRequestQueue.getApplicationQueue(context).add(request);
    }

    /**
     * Unlike the point and statistics configs, this one leaves decrypt, useHttpDNS and
     * extensionUrl at their SDKNetConfig defaults, so the host comes from the base config.
     */
    static class NetLogConfig extends SDKNetConfig {

        NetLogConfig(HashMap<String, Object> map) {
            super(map, null);
        }

        @Override
        public String serverApiPath() {
            return "/informationFlow/log";
        }

        @Override
        public Type parserJsonType() {
            return new TypeToken<HHModel<HHEmptyModel>>() {
            }.getType();
        }

        @Override
        public int requestMethod() {
            return 0;
        }
    }
}
