/*
 * Switches an order between video and voice types. setVideo and setAudio differ only in the
 * orderType string they pass to setType. setType builds a map from the caller's token, that type,
 * the order id and the product id, and sends it through a private config. The reply is parsed as
 * HHModel<HHEmptyModel>.
 */
package com.galmenix.android.sdk.module.video.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.BaseConfig;
import com.galmenix.android.sdk.base.controller.HHDataController;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.model.HHEmptyModel;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.base.utils.Maps;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 更换订单类型
 */
public class OrderTypeChangeDC extends HHDataController<HHEmptyModel> {

    public OrderTypeChangeDC(Context context) {
        super(context);
    }

    /**
     * The token comes from the caller here, not from Caches.
     */
    public void setVideo(String token, String orderId, HHDataControllerListener listener) {
        setType(token, "video", orderId, listener);

    }

    public void setAudio(String token, String orderId, HHDataControllerListener listener) {
        // The value sent for audio is "voice", not "audio".
        setType(token, "voice", orderId, listener);
    }

    private void setType(String token, String orderType, String orderId, HHDataControllerListener listener) {
        // A null or empty order id becomes "", so orderId is always sent as a string. For example,
        // setAudio(token, null, l) sends orderId "" with orderType "voice".
        if (TextUtils.isEmpty(orderId)) orderId = "";
        HashMap<String, Object> question = Maps.of(
                "userToken", token,
                "orderType", orderType,
                "orderId", orderId,
                "sdkProductId", BaseConfig.getPid()
        );
        OrderTypeChangeConfig http = new OrderTypeChangeConfig(question);
        request(http, listener);
    }

    private static class OrderTypeChangeConfig extends SDKNetConfig {

        OrderTypeChangeConfig(HashMap<String, Object> map) {
            super(map, null);
        }

        @Override
        public String serverApiPath() {
            // Both type changes go to this single path; orderType in the map tells them apart.
            return "/order/updateOrderType";
        }

        @Override
        public Type parserJsonType() {
            // The TypeToken keeps the generic HHModel<HHEmptyModel> type for parsing.
            Type type = new TypeToken<HHModel<HHEmptyModel>>() {}.getType();
            return type;
        }
    }
}
