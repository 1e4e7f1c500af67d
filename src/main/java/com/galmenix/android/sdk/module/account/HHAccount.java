package com.galmenix.android.sdk.module.account;

import android.content.Context;

import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.net.HHNetErrorHelper;
import com.galmenix.android.sdk.base.net.open.HHNetFetch;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.tim.HHRtcAccount;

import java.util.HashMap;

/**
 * The SDK account: a session starts from a user token (the profile is fetched and cached) and
 * ends with delAccount.
 */
public class HHAccount {

    /** Caches the token, then loads the user's profile from the server; listener may be null. */
    public static void loginByToken(Context context, String userToken, HHDataControllerListener listener) {
        Caches.cacheToken(context, userToken);
        new InitUserDC(context).getUserInfo((success, msg) -> {
            if (listener != null) listener.onResult(success, msg);
        });
    }

    /** A partner's user data is exchanged for a user token, which then logs in. */
    public static void loginByThirdInfo(Context context, HashMap<String, Object> userInfo, HHDataControllerListener listener) {
        HHNetFetch.request(context, new ThirdAccountConfig(userInfo), (ThirdAccountConfig.ThirdCallback data) -> {
            if (data == null) {
                if (listener != null) listener.onResult(false, "userToken is null");
                return;
            }
            loginByToken(context, data.userToken, listener);
        }, error -> {
            if (listener != null) listener.onResult(false, HHNetErrorHelper.getMessage(context, error));
        });
    }

    /** Ends the session: IM logout and the cached token and profile dropped. */
    public static void delAccount(Context context) {
        HHRtcAccount.getInstance().logOut();
        Caches.clear(context);
    }
}
