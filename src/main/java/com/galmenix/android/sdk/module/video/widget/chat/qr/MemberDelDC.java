/*
 * Sends one request that deletes the current user account and reports the Boolean result to the
 * caller's listener. delMember builds the parameters, and the nested MemberDelConfig supplies the
 * API path and the response type that the base controller uses to parse the reply.
 */
package com.galmenix.android.sdk.module.video.widget.chat.qr;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.controller.HHDataController;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.config.HHConfig;

import java.lang.reflect.Type;
import java.util.HashMap;

public class MemberDelDC extends HHDataController<Boolean> {
    public MemberDelDC(Context context) {
        super(context);
    }

    public void delMember(HHDataControllerListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        // Product id and user token are read when delMember runs, so the request targets whichever
        // user is cached at that moment; the remark is a fixed string.
        params.put("sdkProductId", HHConfig.getPid());
        params.put("userToken", Caches.getUserToken(mContext));
        params.put("remark", "大屏用户放弃病例 自动注销");
        request(new MemberDelConfig(params), listener);
    }

    private static class MemberDelConfig extends SDKNetConfig {

        public MemberDelConfig(HashMap<String, Object> data) {
            super(data, null);
        }

        @Override
        public String serverApiPath() {
            return "/api/user/delete";
        }

        @Override
        public Type parserJsonType() {
            return new TypeToken<HHModel<Boolean>>(){}.getType();
        }
    }
}
