/*
 * Fetches the order details of a multi-party video call from the "/order/info" endpoint and types
 * the reply as MultiOrderInfo; getOrderInfo builds a private Config per request and hands it, with
 * the listener, to the inherited request method.
 */
package com.galmenix.android.sdk.video.multi.data;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.controller.HHDataController;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.base.utils.Maps;
import com.galmenix.android.sdk.video.multi.entity.MultiOrderInfo;

import java.lang.reflect.Type;
import java.util.HashMap;

public class OrderInfoDC extends HHDataController<MultiOrderInfo> {

    public OrderInfoDC(Context context) {
        super(context);
    }

    public void getOrderInfo(String orderId, HHDataControllerListener listener) {
        // The body holds the single key orderId, passed on as given, so callers check for an empty
        // id first, as MultiReceiver does.
        request(new Config(Maps.of("orderId", orderId)), listener);
    }

    private class Config extends SDKNetConfig {
        Config(HashMap<String, Object> body) {
            super(body, null);
        }

        @Override
        public String serverApiPath() {
            return "/order/info";
        }

        @Override
        public Type parserJsonType() {
            // The anonymous TypeToken subclass keeps the full generic type, which Gson needs to
            // parse the reply as HHModel<MultiOrderInfo>.
            return new TypeToken<HHModel<MultiOrderInfo>>() {
            }.getType();
        }
    }
}
