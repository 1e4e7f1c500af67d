/*
 * Reports a shared mini-program card to the server. memberShareNet builds the request parameters,
 * adds the cached user token and hands them, with the listener, to the inherited request.
 * ShareNetConfig supplies the API path, the host and the response type.
 */
package com.galmenix.android.sdk.module.share;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.BaseConfig;
import com.galmenix.android.sdk.base.controller.HHDataController;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.model.HHEmptyModel;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.base.utils.Maps;

import java.lang.reflect.Type;
import java.util.HashMap;

public class MemberShareNetDC extends HHDataController<HHEmptyModel> {

    public MemberShareNetDC(Context context) {
        super(context);
    }

    public void memberShareNet(String name,String id,String url,HHDataControllerListener<HHEmptyModel> listener){
        // The id argument is sent under the key path and url under timeStamp. sdkProductId comes
        // from BaseConfig.
        HashMap<String,Object> params = Maps.of("name",name,"path",id,"timeStamp",url,"sdkProductId", BaseConfig.getPid());

        params.put("userToken",Caches.getUserToken(mContext));

        request(new ShareNetConfig(params), listener);
    }

    private static class ShareNetConfig extends SDKNetConfig {

        ShareNetConfig(HashMap<String, Object> params) {
            super(params,null);
        }

        @Override
        public String serverApiPath() {
            return "/wmp/wmp/shareWmpCard";
        }

        /**
         * The host switches between the test and production servers on BaseConfig.isTest.
         */
        @Override
        public String extensionUrl() {
            return BaseConfig.isTest ? "https://test.vendor.example" : "https://wmp.vendor.example";
        }

        /**
         * The reply carries no payload, so it is parsed as an HHModel wrapping HHEmptyModel.
         */
        @Override
        public Type parserJsonType() {
            return new TypeToken<HHModel<HHEmptyModel>>(){}.getType();
        }
    }
}
