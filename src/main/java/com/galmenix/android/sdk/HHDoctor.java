/*
 * Entry point of the doctor SDK: init must run first, since it fills the shared settings, request
 * signing, IM and remote config that login and call then rely on. init also registers a network
 * observer that answers a server 401 with an automatic re-login. call registers the caller's
 * listener before starting the verified call.
 */
package com.galmenix.android.sdk;

import android.content.Context;

import com.galmenix.android.sdk.base.BaseConfig;
import com.galmenix.android.sdk.base.net.HHNetApplicationConfig;
import com.galmenix.android.sdk.base.net.HHSecurityInfo;
import com.galmenix.android.sdk.base.utils.cache.HHSharedPreferences;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.config.HHSDKOptions;
import com.galmenix.android.sdk.listener.HHCallListener;
import com.galmenix.android.sdk.listener.HHLoginListener;
import com.galmenix.android.sdk.listener.HHVideoNotification;
import com.galmenix.android.sdk.module.verify.CallVerify;
import com.galmenix.android.sdk.module.remoteConfig.RemoteData;
import com.galmenix.android.sdk.module.system.HHInitTime;
import com.galmenix.android.sdk.tim.HHRtcAccount;
import com.galmenix.android.sdk.tim.Tim;
import com.orhanobut.logger.Logger;

/**
 * The SDK's front: init, login with a user token, a call to a doctor.
 */
public class HHDoctor {
    /**
     * The server status that means the session expired.
     */
    private static final int RE_LOGIN = 401;
    /** True while the SDK's main screen is starting; the call receivers wait for it. */
    private static volatile boolean sMainTaskLaunching;

    /**
     * Settings from the options, the request signing, the server's 401 answered by a new login with
     * the cached token, the IM, the server time difference and the remote SDK config.
     */
    public static void init(Context context, HHSDKOptions options) {
        // Keeps the application context so the SDK's long-lived parts hold no Activity; falls back
        // to the given context if none is returned.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // HHConfig is filled first because the next lines read isTest, pid and SDK version from
        // it.
        HHConfig.initFromOption(options);
        BaseConfig.isTest = HHConfig.isTest();
        BaseConfig.isDebug = options.isDebug;
        BaseConfig.canPrintLog = options.isDebug;
        BaseConfig.init(app, HHConfig.getPid(), HHConfig.getSdkVersion(), options.mImei);
        HHSharedPreferences.check(app);
        HHSecurityInfo.getInstance().create(app);
        // Only code 401 starts the automatic re-login; every other status passed to the observer
        // is ignored.
        HHNetApplicationConfig.addObserver((code, message) -> {
            if (code == RE_LOGIN) HHRtcAccount.doAutoLoginWhenSigExpired(app);
        });
        Tim.init(app);
        HHInitTime.initTime(app);
        RemoteData.loadRemoteData(app, null);
    }

    /** Logs the user in on the SDK server, then on the IM. */
    public static void login(Context context, String userToken, HHLoginListener listener) {
        HHRtcAccount.getInstance().doLogin(context, userToken, listener);
    }

    /** A call to a doctor for the user of this token; the listener hears the call's events. */
    public static void call(Context context, String token, HHCallListener listener) {
        Logger.i("call for token " + token);
        // Registered before the call starts so the listener can hear its first events.
        HHVideoNotification.addListener(listener);
        CallVerify.call(context, token);
    }

    public static boolean isMainTaskLaunching() {
        return sMainTaskLaunching;
    }
}
