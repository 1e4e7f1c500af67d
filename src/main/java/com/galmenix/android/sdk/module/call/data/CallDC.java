/*
 * A data controller whose result type is Call. call sends the caller's parameter map as one
 * request through the base controller, and the listener hears the outcome. CallConfig describes a
 * request to the /video/call path whose reply is parsed as HHModel<Call>.
 */
package com.galmenix.android.sdk.module.call.data;

import android.content.Context;

import com.galmenix.android.sdk.base.controller.HHDataController;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.module.call.data.entity.Call;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Asks the server for a call: it answers with the order, its room and the doctor.
 */
public class CallDC extends HHDataController<Call> {
    public CallDC(Context context) {
        super(context);
    }

    /**
     * params go to the request unchanged; the listener is passed straight to the base controller's
     * request.
     */
    public void call(HashMap<String, Object> params, HHDataControllerListener listener) {
        request(RoomIdDC.GetRoomIdConfig.create(params), listener);
    }

    /**
     * Request settings for one path; the map given to the constructor is the only data it hands to
     * the base config.
     */
    public static class CallConfig extends SDKNetConfig {
        public CallConfig(HashMap<String, Object> map) {
            super(map, null);
        }

        @Override
        public String serverApiPath() {
            return "/video/call";
        }

        @Override
        public Type parserJsonType() {
            // The anonymous TypeToken subclass keeps the full generic type, so Gson can parse the
            // nested Call instead of an untyped map.
            return new TypeToken<HHModel<Call>>() {
            }.getType();
        }
    }
}
