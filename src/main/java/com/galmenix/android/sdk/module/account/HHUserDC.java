/*
 * Fetches a given patient's profile by building an HHGetUserInfoConfig with the cached login token
 * and handing it to the inherited request method.
 */
package com.galmenix.android.sdk.module.account;

import android.content.Context;

import com.galmenix.android.sdk.base.controller.HHDataController;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.user.Caches;

/**
 * @描述 用户信息控制器
 */
public final class HHUserDC extends HHDataController<HHUserPro> {
    public HHUserDC(Context context) {
        super(context);
    }

    public void getUserInfo(String patientUuid, HHDataControllerListener listener) {
        String token = Caches.getUserToken(mContext);
        // A missing cached token is sent as an empty string, not null, so loginUserToken always
        // has a String value.
        request(new HHGetUserInfoConfig(patientUuid, token == null ? "" : token), listener);
    }
}
