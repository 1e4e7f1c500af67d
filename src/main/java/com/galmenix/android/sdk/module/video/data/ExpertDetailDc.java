/*
 * Loads an order's detail for the current user by wrapping the order id and the cached user UUID
 * in an ExpertDetailConfig. That config is passed, with the listener, to the inherited request
 * method. The config fixes the order-detail path and parses the reply as
 * HHModel<ExpertDetailResult>.
 */
package com.galmenix.android.sdk.module.video.data;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.controller.HHDataController;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.base.utils.Maps;
import com.galmenix.android.sdk.module.video.data.entity.ExpertDetailResult;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ExpertDetailDc extends HHDataController<ExpertDetailResult> {

    public ExpertDetailDc(Context context) {
        super(context);
    }


    public void expertDetail(String roomId, HHDataControllerListener listener){
        // The roomId is sent under the key orderId, and the uuid is read from Caches through the
        // inherited mContext; headers stay null.
        request(new ExpertDetailConfig(Maps.of("orderId",roomId,"uuid", Caches.getUUID(mContext)),null),listener);
    }

    /**
     * As a non-static inner class, each instance keeps a reference to its enclosing ExpertDetailDc
     * and can only be created through one.
     */
    public class ExpertDetailConfig extends SDKNetConfig{
        public ExpertDetailConfig(HashMap<String, Object> params, HashMap<String, Object> headers) {
            super(params, headers);
        }

        @Override
        public String serverApiPath() {
            return "/order/orderDetail";
        }

        @Override
        public Type parserJsonType() {
            // The TypeToken subclass preserves the generic ExpertDetailResult type, which erasure
            // would otherwise drop.
            return new TypeToken<HHModel<ExpertDetailResult>>() {}.getType();
        }

    }
}
