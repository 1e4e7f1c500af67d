/*
 * Two request configs for the same /user/userInfo endpoint, both parsed into HHModel<HHUserPro>;
 * they differ only in how the patient is identified.
 */
package com.galmenix.android.sdk.module.drug.rx;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.base.utils.Maps;
import com.galmenix.android.sdk.module.account.HHUserPro;

import java.lang.reflect.Type;

/**
 * 处方购买
 */
public class RxBuy {

    public static class CheckUserInfoByTokenConfig extends SDKNetConfig {

        public CheckUserInfoByTokenConfig(String token) {
            // Identifies the patient by user token under the key patientUserToken.
            super(Maps.of("patientUserToken", token), null);
        }

        @Override
        public String serverApiPath() {
            return "/user/userInfo";
        }

        @Override
        public Type parserJsonType() {
            return new TypeToken<HHModel<HHUserPro>>(){}.getType();
        }
    }

    public static class CheckUserConfig extends SDKNetConfig {
        public CheckUserConfig(long userId) {
            // Identifies the patient by numeric id under the key patientUuid; the long is passed
            // as a number, not as a string.
            super(Maps.of("patientUuid", userId), null);
        }

        @Override
        public String serverApiPath() {
            return "/user/userInfo";
        }

        @Override
        public Type parserJsonType() {
            return new TypeToken<HHModel<HHUserPro>>(){}.getType();
        }
    }
}
