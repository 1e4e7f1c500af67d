/*
 * Reports an order's call status and participant count to a heartbeat endpoint. updateCalling and
 * updateHangup build the same map except for the status value, which is one of the two public
 * constants. Each reads the user token from Caches and sends the order id as famOrderId and the
 * count as patientCount. A private config supplies a host picked by BaseConfig.isTest and parses
 * the reply as HHModel<HHEmptyModel>.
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
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.base.utils.Maps;

import java.lang.reflect.Type;
import java.util.HashMap;

public class RoomMembersUpdate extends HHDataController<HHEmptyModel> {

    /**
     * These are the status values sent to the server; each update method sends exactly one of
     * them.
     */
    public static final String HANGUP = "hangup";
    public static final String CALLING = "calling";

    public RoomMembersUpdate(Context context) {
        super(context);
    }

    /**
     * Reports that the order is in a call. For example, productId "p1", orderId "o9" and
     * memberCount 2 send sdkProductId "p1", famOrderId "o9", status "calling" and patientCount 2.
     */
    public void updateCalling(String productId, String orderId, int memberCount, HHDataControllerListener listener) {
        // A null or empty order id is sent as "", so the famOrderId key always has a string value.
        if (TextUtils.isEmpty(orderId)) orderId = "";
        HashMap<String, Object> question = Maps.of(
                "sdkProductId", productId,
                "userToken", Caches.getUserToken(mContext),
                "famOrderId", orderId,
                "status", CALLING

        );
        // The count is added to the map built above; put autoboxes the int to an Integer.
        question.put("patientCount", memberCount);
        RoomMemberUpdateConfig http = new RoomMemberUpdateConfig(question);
        request(http, listener);
    }

    /**
     * Same request as updateCalling except that status is "hangup".
     */
    public void updateHangup(String productId, String orderId, int memberCount, HHDataControllerListener listener) {
        if (TextUtils.isEmpty(orderId)) orderId = "";
        HashMap<String, Object> question = Maps.of(
                "sdkProductId", productId,
                "userToken", Caches.getUserToken(mContext),
                "famOrderId", orderId,
                "status", HANGUP
        );
        question.put("patientCount", memberCount);
        RoomMemberUpdateConfig http = new RoomMemberUpdateConfig(question);
        request(http, listener);
    }

    private static class RoomMemberUpdateConfig extends SDKNetConfig {

        RoomMemberUpdateConfig(HashMap<String, Object> map) {
            super(map, null);
        }

        @Override
        public String serverApiPath() {
            return "/wmp/trtc/orderHearbeat";
        }

        @Override
        public String extensionUrl() {
            // The host follows BaseConfig.isTest: the test host when it is set, the production
            // host otherwise.
            return BaseConfig.isTest ? "https://test.service.example" : "https://prod.service.example";
        }

        @Override
        public Type parserJsonType() {
            Type type = new TypeToken<HHModel<HHEmptyModel>>() {}.getType();
            return type;
        }
    }
}
