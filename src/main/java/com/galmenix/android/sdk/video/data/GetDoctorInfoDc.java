/*
 * Fetches the information for a call's doctor from the server through the shared data-controller
 * request flow. The caller passes two strings that go out as request parameters, a nested config
 * supplies the base URL and path, and the reply is parsed as an HHModel wrapping an HHDoctorInfo
 * before it reaches the listener.
 */
package com.galmenix.android.sdk.video.data;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.controller.HHDataController;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.base.utils.Maps;
import com.galmenix.android.sdk.config.ExtensionUrl;
import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetDoctorInfoDc extends HHDataController<HHDoctorInfo> {

    public GetDoctorInfoDc(Context context) {
        super(context);
    }

    /**
     * The first argument is sent as "orderId" and the second as "doctorId"; no headers are added,
     * and the result arrives asynchronously through the listener.
     */
    public void getDoctorInfoByOrderId(String accid, String sign, HHDataControllerListener listener) {
        GetDoctorInfoConfig config = new GetDoctorInfoConfig(Maps.of("orderId", accid, "doctorId", sign), null);
        request(config, listener);
    }


    public static class GetDoctorInfoConfig extends SDKNetConfig {

        public GetDoctorInfoConfig(HashMap<String, Object> params, HashMap<String, Object> headers) {
            super(params, headers);
        }

        @Override
        public String extensionUrl() {
            return ExtensionUrl.getExtensionBase();
        }

        @Override
        public String serverApiPath() {
            return "/wmp/wmp/getCalledInfoByOrderId";
        }

        /**
         * The TypeToken keeps the generic type, so the response body is read as
         * HHModel<HHDoctorInfo> and not as a raw map.
         */
        @Override
        public Type parserJsonType() {
            return new TypeToken<HHModel<HHDoctorInfo>>() {
            }.getType();
        }
    }
}
