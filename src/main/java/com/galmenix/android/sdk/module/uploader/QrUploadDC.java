/*
 * Requests an upload QR code for an order. get wraps the order id in a QrCodeConfig and passes it
 * with the caller's listener to the inherited request method. The config supplies the API path,
 * the host and the Gson type for the reply.
 */
package com.galmenix.android.sdk.module.uploader;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.controller.HHDataController;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.base.utils.Maps;
import com.galmenix.android.sdk.config.HHConfig;

import java.lang.reflect.Type;
import java.util.HashMap;

public class QrUploadDC extends HHDataController<QrCode> {
    public QrUploadDC(Context context) {
        super(context);
    }

    public void get(String orderId, HHDataControllerListener listener) {
        request(new QrCodeConfig(Maps.of("orderId", orderId)), listener);
    }

    public static class QrCodeConfig extends SDKNetConfig {

        QrCodeConfig(HashMap<String, Object> params) {
            super(params, null);
        }

        @Override
        public String serverApiPath() {
            return "/wmp/healthroom/generateUploadQrCode";
        }

        @Override
        public String extensionUrl() {
            // The host depends on HHConfig.isTest(), so the same API path reaches either a test
            // server or a production server.
            return HHConfig.isTest() ? "https://test.service.example" : "https://wmp.service.example";
        }

        @Override
        public Type parserJsonType() {
            // The anonymous TypeToken subclass keeps the generic argument, so the reply is typed
            // as an HHModel wrapping a QrCode rather than a raw HHModel.
            return new TypeToken<HHModel<QrCode>>(){}.getType();
        }
    }
}
