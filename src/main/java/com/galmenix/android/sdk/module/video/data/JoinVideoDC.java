/*
 * Sends a join-video call for one order. joinVideo puts the order id into a parameter map and
 * wraps it in a private SDKNetConfig subclass that names the endpoint and the response type. It
 * then hands the config and the caller's listener to the inherited request method.
 */
package com.galmenix.android.sdk.module.video.data;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.controller.HHDataController;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.model.HHEmptyModel;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.base.utils.Maps;

import java.lang.reflect.Type;
import java.util.HashMap;

public class JoinVideoDC extends HHDataController<HHEmptyModel> {

    public JoinVideoDC(Context context) {
        super(context);
    }

    public void joinVideo(String orderId, HHDataControllerListener listener) {

        // The order id is the only parameter sent, under the key "orderId".
        HashMap<String, Object> map = Maps.of("orderId", orderId);
        JoinVideoConfig http = new JoinVideoConfig(map);
        request(http, listener);
    }

    private static class JoinVideoConfig extends SDKNetConfig {

        JoinVideoConfig(HashMap<String, Object> map) {
            super(map, null);
        }

        @Override
        public String serverApiPath() {
            return "/appWeb/v1.0/orderCollect/api/joinVideo";
        }

        @Override
        public Type parserJsonType() {
            // The anonymous TypeToken subclass keeps the generic HHModel<HHEmptyModel> type at
            // runtime, which a plain class literal would lose to erasure.
            Type type = new TypeToken<HHModel<HHEmptyModel>>() {}.getType();
            return type;
        }
    }
}
