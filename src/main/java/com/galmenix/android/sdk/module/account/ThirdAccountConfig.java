/*
 * Builds a call to /api/user/thirdPart/getUserInfo whose body is JSON inside JSON. The query map
 * is turned into a JSON string, stored in a ThirdData with type "json", and that object is
 * serialized again into UTF-8 bytes set as mBodyByte. The reply is parsed as an HHModel wrapping
 * ThirdCallback, which holds a user token.
 */
package com.galmenix.android.sdk.module.account;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;

public final class ThirdAccountConfig extends SDKNetConfig {

    public ThirdAccountConfig(HashMap<String, Object> queryMap) {
        // With a null map no body bytes are set here.
        super(null, null);
        if (queryMap != null) {
            try {
                Gson gson = new Gson();
                String jsonBody = gson.toJson(queryMap);
                // For example {"k":"v"} becomes the string {"k":"v"}, and the outer body is
                // {"type":"json","jsonBody":"{\"k\":\"v\"}"}.
                ThirdData data = new ThirdData(jsonBody);
                String json = gson.toJson(data);
                if (json != null) {
                    Logger.e("request json ---->" + json);
                    mBodyByte = json.getBytes("UTF-8");
                }
            } catch (Exception e) {
                // A failure is only logged, and the body stays unset.
                Logger.e("ThirdAccountConfig init error:" + e.getMessage());
            }
        }

    }

    @Override
    public String serverApiPath() {
        return "/api/user/thirdPart/getUserInfo";
    }

    @Override
    public Type parserJsonType() {
        return new TypeToken<HHModel<ThirdCallback>>() {
        }.getType();
    }

    private static final class ThirdData implements Serializable {
        public String type = "json";
        public String jsonBody;

        public ThirdData(String body) {
            this.jsonBody = body;
        }
    }

    public static final class ThirdCallback implements Serializable {
        /**
         * Package-private and without a setter; Gson fills it by reflection.
         */
        String userToken;
    }
}

//第三方合作商接口调用，与服务器交互请求
