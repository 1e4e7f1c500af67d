/*
 * Builds and sends the request that fetches a room id for an order. The order id and product id go
 * into a parameter map, which is wrapped in a GetRoomIdConfig. That config supplies the API path
 * and a parse type of HHModel<String>, and it is passed with the listener to the inherited request
 * method.
 */
package com.galmenix.android.sdk.module.call.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.controller.HHDataController;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.base.utils.Maps;
import com.galmenix.android.sdk.config.HHConfig;

import java.lang.reflect.Type;
import java.util.HashMap;

public final class RoomIdDC extends HHDataController<String> {

    public RoomIdDC(Context context) {
        super(context);
    }

    public void getRoomId(String orderId, String sdkProductId, HHDataControllerListener listener) {
        GetRoomIdConfig config = getRoomIdConfig(orderId, sdkProductId);
        request(config, listener);
    }

    /**
     * Exposed so the config can be built without being sent; the map keys are orderId and
     * sdkProductId.
     */
    public GetRoomIdConfig getRoomIdConfig(String orderId, String sdkProductId) {
        HashMap<String, Object> map = Maps.of("orderId", orderId, "sdkProductId",sdkProductId);
        return new GetRoomIdConfig(map);
    }

    public static class GetRoomIdConfig extends SDKNetConfig{

        GetRoomIdConfig(HashMap<String, Object> map) {
            super(map, null);
        }

        @Override
        public String serverApiPath() {
            return "/order/getRoomId";
        }

        @Override
        public Type parserJsonType() {
            return new TypeToken<HHModel<String>>() {
            }.getType();
        }

        /**
         * Adds the configured ext string under key ext only when the map is non-null and the
         * string is non-empty, then wraps the map in a CallDC.CallConfig rather than a
         * GetRoomIdConfig.
         */
        public static CallDC.CallConfig create(HashMap<String, Object> map) {
            if(map != null && !TextUtils.isEmpty(HHConfig.getExtString()))
                map.put("ext", HHConfig.getExtString());
            return new CallDC.CallConfig(map);
        }
    }
}
