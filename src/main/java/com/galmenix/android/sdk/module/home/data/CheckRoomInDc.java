/*
 * Asks the server for the status of a video order's room and parses the reply into a
 * CheckRoomResult held by the base controller. roomCheck builds the request parameters,
 * RoomCheckConfig supplies the path, host and JSON type, and the base request method reports the
 * outcome to the listener.
 */
package com.galmenix.android.sdk.module.home.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.BaseConfig;
import com.galmenix.android.sdk.base.controller.HHDataController;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.base.utils.Maps;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;

public class CheckRoomInDc extends HHDataController<CheckRoomInDc.CheckRoomResult> {
    public CheckRoomInDc(Context context) {
        super(context);
    }

    public void roomCheck(String sdkProductId,String orderId,HHDataControllerListener listener){
        // A null or empty order id is sent as an empty string, so the parameter is always present.
        orderId = TextUtils.isEmpty(orderId) ? "" : orderId;
        // The user token is read from the cache at call time, and lock is always sent as 0.
        HashMap<String,Object> params = Maps.of("sdkProductId",sdkProductId,"userToken", Caches.getUserToken(mContext),
                "famOrderId",orderId,"lock",0);
        RoomCheckConfig config = new RoomCheckConfig(params);
        request(config,listener);
    }

    private static class RoomCheckConfig extends SDKNetConfig{
        RoomCheckConfig(HashMap<String, Object> params){
            super(params,null);
        }
        @Override
        public String serverApiPath() {
            return "/wmp/trtc/queryOrderStatus";
        }

        @Override
        public String extensionUrl() {
            // BaseConfig.isTest picks the test host over the production one.
            return BaseConfig.isTest ? "https://test.service.example" :"https://wmp.service.example";
        }

        @Override
        public Type parserJsonType() {
            // The body is parsed as an HHModel wrapping CheckRoomResult.
            return new TypeToken<HHModel<CheckRoomResult>>(){}.getType();
        }
    }
    public static final String HANGUP = "hangup";
    public static final String CALLING = "calling";
    public static class CheckRoomResult implements Serializable{
        public String orderStatus;
        public String userStatus;
        /**
         * Value HomeWebViewModel compares orderStatus against to decide whether a call can be
         * rejoined.
         */
        public static final String Calling = "calling";
    }
}
