/*
 * A data controller that loads the member list with one request carrying no parameters; the reply
 * is parsed as HHModel<Members> and the outcome goes to the listener.
 */
package com.galmenix.android.sdk.module.member.data;

import android.content.Context;

import com.galmenix.android.sdk.base.controller.HHDataController;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/** The logged-in user's family members. */
public class HHMembersDC extends HHDataController<Members> {

    public HHMembersDC(Context context) {
        super(context);
    }

    public void getMembers(HHDataControllerListener listener) {
        // A new config is built for each call.
        request(new MembersConfig(), listener);
    }

    private static class MembersConfig extends SDKNetConfig {
        MembersConfig() {
            // null is passed for both base arguments, so the request carries no map of its own.
            super(null, null);
        }

        @Override
        public String serverApiPath() {
            return "/user/memberList";
        }

        @Override
        public Type parserJsonType() {
            // The TypeToken subclass keeps the generic type, so Gson can build the nested Members.
            return new TypeToken<HHModel<Members>>() {
            }.getType();
        }
    }
}
