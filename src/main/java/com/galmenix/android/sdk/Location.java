/*
 * Reports the device's position to the server's "/user/newLocation" endpoint. Both public methods
 * turn their input into a longitude and latitude string pair and hand it to location(). location()
 * wraps the pair in a LocationConfig and passes it to HHNetFetch.request with null for the last
 * two arguments. closeLocation sends "0" for both values, and any exception from the request path
 * is logged rather than thrown to the caller.
 */
package com.galmenix.android.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.model.HHEmptyModel;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.HHNetFetch;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.base.utils.Maps;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 位置
 */
public class Location {
    /**
     * 发送经纬度
     */
    public static void sendLocation(Context context, double longitude, double latitude) {
        try {
            // String.valueOf on a double never returns an empty string, so the emptiness check in
            // location() never rejects these values.
            location(context, String.valueOf(longitude), String.valueOf(latitude));
        } catch (Exception e) {
            Logger.e("sendLocation error:" + e.getLocalizedMessage());
        }
    }

    /**
     * 关闭经纬度
     */
    public static void closeLocation(Context context) {
        try {
            // The fixed pair "0","0" goes through the same request path as real coordinates.
            location(context, "0", "0");
        } catch (Exception e) {
            Logger.e("closeLocation error:" + e.getLocalizedMessage());
        }
    }

    private static void location(Context context, String longitude, String latitude) {
        if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) return;
        // The map keys "longitude" and "latitude" become the request parameters.
        LocationConfig config = new LocationConfig(Maps.of("longitude", longitude, "latitude", latitude));
        HHNetFetch.request(context, config, null, null);
    }

    private static class LocationConfig extends SDKNetConfig {

        LocationConfig(HashMap<String, Object> params) {
            super(params, null);
        }

        @Override
        public String serverApiPath() {
            return "/user/newLocation";
        }

        @Override
        public Type parserJsonType() {
            // The anonymous TypeToken subclass keeps the generic type HHModel<HHEmptyModel> at
            // runtime, so the response can be parsed with its body type.
            return new TypeToken<HHModel<HHEmptyModel>>(){}.getType();
        }
    }
}
