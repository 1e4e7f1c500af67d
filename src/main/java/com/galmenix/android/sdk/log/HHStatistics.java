/*
 * Sends statistics log maps to a log endpoint through HHNetFetch. Nothing is sent while
 * BaseConfig.isTest is set. Otherwise the shared extension string, when non-empty, is added to the
 * map under "ext", and the request is issued with a LogConfig. LogConfig picks the host from
 * NetEnvironmental and turns off decryption and HTTP DNS.
 */
package com.galmenix.android.sdk.log;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.BaseConfig;
import com.galmenix.android.sdk.base.model.HHEmptyModel;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.HHNetFetch;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.config.NetEnvironmental;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.HashMap;

public class HHStatistics {
    /**
     * Public, static and unsynchronized. Whatever value callers last set is attached to each log
     * map while it is non-empty.
     */
    public static String mExtensionForLog;

    public static void send(Context context, HashMap<String,Object> map){
        // Two separate test flags apply. BaseConfig.isTest stops sending entirely, while
        // NetEnvironmental.isTest only chooses the URL, so the test URL is used only when the
        // first is false and the second is true.
        if(BaseConfig.isTest){
            return;
        }
        try {
            if(map != null && !TextUtils.isEmpty(mExtensionForLog)) {
                // Writes into the caller's own map and overwrites any existing "ext" key. A null
                // map skips this step and is still passed to the request.
                map.put("ext",mExtensionForLog);
            }
            HHNetFetch.request(context, new LogConfig(map), null, null);
        }catch (Exception e){
            Logger.e(e.getMessage());
        }
    }

    private static class LogConfig extends SDKNetConfig{
        LogConfig(HashMap<String, Object> map) {
            super(map, null);
        }

        @Override
        public String serverApiPath() {
            // Empty API path, because extensionUrl supplies the full address.
            return "";
        }

        @Override
        public boolean decrypt() {
            return false;
        }

        @Override
        protected boolean useHttpDNS() {
            return false;
        }

        @Override
        public Type parserJsonType() {
            return new TypeToken<HHModel<HHEmptyModel>>(){}.getType();
        }

        @Override
        public int requestMethod() {
            return 0;
        }

        @Override
        public String extensionUrl() {
            if(NetEnvironmental.isTest()){
                return "https://test.vendor.example/familyapp";
            }else {
                return "https://stat-log.vendor.example/common-log/logo.png";
            }
        }
    }
}
