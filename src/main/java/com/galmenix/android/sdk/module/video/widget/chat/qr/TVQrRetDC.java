/*
 * Issues two requests against a separate health-room host: getQr fetches QR code data parsed as
 * TVQrResultData, and checkScan calls the login-check endpoint. Both send the same product id and
 * cached user token. Each nested config picks its host from HHConfig.isTest(), turns off response
 * decryption and skips HttpDNS. The class keeps no state between the two calls, so each can run on
 * its own.
 */
package com.galmenix.android.sdk.module.video.widget.chat.qr;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.controller.HHDataController;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.model.HHEmptyModel;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.config.HHConfig;

import java.lang.reflect.Type;
import java.util.HashMap;

public class TVQrRetDC extends HHDataController<TVQrResultData> {
    public TVQrRetDC(Context context) {
        super(context);
    }

    public void getQr(HHDataControllerListener listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("sdkProductId", HHConfig.getPid());
        map.put("userToken", Caches.getUserToken(mContext));
        request(new CheckConfig(map), listener);
    }

    /**
     * This sends the same parameters as getQr. The reply is parsed into HHEmptyModel, so nothing
     * reaches the listener beyond what the HHModel wrapper holds.
     */
    public void checkScan(HHDataControllerListener listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("sdkProductId", HHConfig.getPid());
        map.put("userToken", Caches.getUserToken(mContext));
        request(new CheckScanConfig(map), listener);
    }


    private static class CheckScanConfig extends SDKNetConfig {

        public CheckScanConfig(HashMap<String, Object> data) {
            super(data, null);
        }

        @Override
        public String extensionUrl() {
            // Overrides the base host, so these endpoints go to the test server when
            // HHConfig.isTest() is true and to the production server otherwise.
            return HHConfig.isTest() ? "https://test.server.example" : "https://prod.server.example";
        }

        @Override
        public String serverApiPath() {
            return "/wmp/healthroom/checkLogin";
        }

        @Override
        public Type parserJsonType() {
            return new TypeToken<HHModel<HHEmptyModel>>(){}.getType();
        }

        /**
         * Responses from this host are read as they arrive, without the base decryption step.
         */
        @Override
        public boolean decrypt() {
            return false;
        }

        @Override
        public boolean useHttpDNS() {
            return false;
        }
    }

    private static class CheckConfig extends SDKNetConfig {

        public CheckConfig(HashMap<String, Object> data) {
            super(data, null);
        }

        @Override
        public String extensionUrl() {
            return HHConfig.isTest() ? "https://test.server.example" : "https://prod.server.example";
        }

        @Override
        public String serverApiPath() {
            return "/wmp/healthroom/generateOrderQrCode";
        }

        @Override
        public Type parserJsonType() {
            return new TypeToken<HHModel<TVQrResultData>>(){}.getType();
        }

        @Override
        public boolean decrypt() {
            return false;
        }

        @Override
        public boolean useHttpDNS() {
            return false;
        }
    }
}
