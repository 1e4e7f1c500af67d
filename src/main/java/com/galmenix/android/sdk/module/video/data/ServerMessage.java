/*
 * Posts a caller-built string as the raw request body to a message endpoint without waiting for a
 * result. sendMessage wraps the map and the string in SendMessageHttp and passes it straight to
 * HHNetFetch.request. It gives an empty success listener and null as the last argument.
 */
package com.galmenix.android.sdk.module.video.data;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.model.HHEmptyModel;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.HHNetFetch;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.base.net.volley.Response;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ServerMessage {

    public static void sendMessage(Context context, HashMap<String, Object> map, String str) {
        SendMessageHttp http = new SendMessageHttp(map, str);
        // The parsed response is ignored, so the caller gets no confirmation and the method
        // returns nothing.
        HHNetFetch.request(context, http, new Response.Listener<HHEmptyModel>() {
            @Override
            public void onResponse(HHEmptyModel response) {
            }
        }, null);
    }

    static class SendMessageHttp extends SDKNetConfig {

        SendMessageHttp(HashMap<String, Object> map, String str) {
            super(map, null);
            try {
                // The string is encoded as UTF-8 and logged at error level. A null string throws
                // inside the try, is caught and logged, and leaves mBodyByte unset.
                byte[] buff = str.getBytes("UTF-8");
                mBodyByte = buff;
                Logger.e("send json:" + str);
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
        }

        @Override
        public String serverApiPath() {
            return "/miniprogram/sendNetMsgByWx";
        }

        @Override
        public Type parserJsonType() {
            // The reply type is HHModel<HHEmptyModel>, matching the listener's HHEmptyModel.
            return new TypeToken<HHModel<HHEmptyModel>>() {
            }.getType();
        }
    }

}
