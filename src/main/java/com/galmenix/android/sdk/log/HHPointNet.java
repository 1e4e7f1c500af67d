/*
 * Sends tracking-point maps to a point-log endpoint through HHNetFetch, with no response
 * callbacks. A private SDKNetConfig picks the URL by environment, turns off decryption and HTTP
 * DNS, and declares an empty-model response type. Any exception raised while issuing the request
 * is logged and swallowed.
 */
package com.galmenix.android.sdk.log;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.model.HHEmptyModel;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.HHNetFetch;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.config.NetEnvironmental;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.HashMap;

public class HHPointNet {
    /**
     * The map becomes the request parameters. The null callbacks mean both the response and any
     * failure are ignored.
     */
    public static void send(Context context, HashMap<String, Object> map){
        try {
            //point
            HHNetFetch.request(context, new PointConfig(map), null, null);
        }catch (Exception e){
            Logger.e(e.getMessage());
        }
    }

    /**
     * Reached only through send. The map passes straight to SDKNetConfig along with a null second
     * argument.
     */
    private static class PointConfig extends SDKNetConfig{
        PointConfig(HashMap<String, Object> map) {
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
            // NetEnvironmental decides between the test and production point-log hosts.
            if(NetEnvironmental.isTest()){
                return "https://test.vendor.example/point-log/";
            }else {
                return "https://wmp.vendor.example/point-log/";
            }
        }
    }
}
