/*
 * Fetches call details for an order. getOrderDetail collects the doctor id, the cached user token,
 * the order id and the product id into one map. A private config sends the map, supplies its own
 * host and parses the reply as HHModel<OrderInfoResult>. The outcome reaches the caller's listener
 * through the inherited request method.
 */
package com.galmenix.android.sdk.module.video.data;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.BaseConfig;
import com.galmenix.android.sdk.base.controller.HHDataController;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.base.utils.Maps;
import com.galmenix.android.sdk.module.video.data.entity.OrderInfoResult;

import java.lang.reflect.Type;
import java.util.HashMap;

public class OrderDetailDC extends HHDataController<OrderInfoResult> {

    public OrderDetailDC(Context context) {
        super(context);
    }

    public void getOrderDetail(String docId, String orderId,HHDataControllerListener listener) {
        // The user token is read from Caches with mContext on every call, so each request carries
        // whatever token is cached at that moment.
        HashMap<String, Object> question = Maps.of(
                "doctorId", docId,
                "userToken", Caches.getUserToken(mContext),
                "orderId", orderId,
                "sdkProductId", BaseConfig.getPid()
        );
        OrderDetailConfig http = new OrderDetailConfig(question);
        request(http, listener);
    }

    private static class OrderDetailConfig extends SDKNetConfig {

        OrderDetailConfig(HashMap<String, Object> map) {
            super(map, null);
        }

        @Override
        public String serverApiPath() {
            return "/wmp/wmp/getCalledInfoByOrderId";
        }

        @Override
        public String extensionUrl() {
            // The host is chosen from BaseConfig.isTest each time this is called: the test host
            // when the flag is set, otherwise the production host.
            return BaseConfig.isTest ? "https://test.service.example" : "https://prod.service.example";
        }

        @Override
        public Type parserJsonType() {
            // The TypeToken captures the full generic type so the reply can be parsed into
            // OrderInfoResult.
            Type type = new TypeToken<HHModel<OrderInfoResult>>() {}.getType();
            return type;
        }
    }
}
