/*
 * Loads the server config through HHNetFetch, keeps the result in one static cache for the
 * process, and copies selected flags from it into HHConfig. The getters read the cache and fall
 * back to fixed defaults while it is null, so they can be called before any load.
 * loadRemoteDataWithUI answers from the cache when it is present; clearData sends the next such
 * call back to the network.
 */
package com.galmenix.android.sdk.module.remoteConfig;

import android.content.Context;
import android.text.TextUtils;

import com.galmenix.android.sdk.base.net.open.HHNetFetch;
import com.galmenix.android.sdk.base.net.volley.Response;
import com.galmenix.android.sdk.base.net.volley.VolleyError;
import com.galmenix.android.sdk.config.HHConfig;
import com.orhanobut.logger.Logger;

public final class RemoteData {

    private static RemoteConfig mCacheData = null;

    public static void clearData() {
        mCacheData = null;
    }

    public static void loadRemoteData(final Context ctx, final RemoteDataListener listener) {
        try {
            HHNetFetch.request(ctx, new SdkServiceConfig(),
                    new Response.Listener<RemoteConfig>() {
                        @Override
                        public void onResponse(RemoteConfig response) {
                            // A null response is cached as an empty RemoteConfig, but
                            // updateRemoteConfig receives the raw response. In that case each of
                            // its steps throws inside its own try, and HHConfig keeps its previous
                            // values.
                            mCacheData = (response == null) ? new RemoteConfig() : response;
                            updateRemoteConfig(response);
                            if (listener != null) listener.onLoaded();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (listener != null) listener.onLoadError(error.getCode(), error.getMessage());
                        }
                    });
        } catch (Exception e) {
            Logger.e("loadRemoteData error:" + e.getMessage());
        }

    }

    private static void updateRemoteConfig(RemoteConfig data) {
        // Each setting is copied in its own try, so one failure does not skip the rest.
        try {
            HHConfig.videoShowInvite = data.jsonConfig().inviteInVideo == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            HHConfig.tvUnRegister = data.tvConfig().isAutoUnRegister();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Server translation settings apply only while translateTargetLang is empty. Example:
            // a first load with "ar" selected sets translateTargetLang to "ar", so later loads
            // leave showTranslate and the language as they are.
            if (TextUtils.isEmpty(HHConfig.translateTargetLang)) {
                // 如果translateTargetLang未被设置过为空，表示没有主动设值的功能，以server控制为准
                HHConfig.showTranslate = data.tvConfig().isShowTranslate();
                if (HHConfig.showTranslate) HHConfig.translateTargetLang = data.tvConfig().getTranslateTarget();
            }
            HHConfig.translateLocal = data.tvConfig().isTranslateLocal();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void loadRemoteDataWithUI(final Context ctx,
                                            final Response.Listener<RemoteConfig> listener,
                                            final Response.ErrorListener errorListener) {
        // This path does not store the network result in mCacheData; updateRemoteData does that.
        if (mCacheData == null) {
            HHNetFetch.request(ctx, new SdkServiceConfig(), listener, errorListener);
        } else {
            if (listener != null) listener.onResponse(mCacheData);
        }
    }

    public static void updateRemoteData(RemoteConfig cacheData) {
        if (cacheData != null) mCacheData = cacheData;
    }

    public static long getChangeDoctorTime() {
        // changeDoctorTime is in seconds, so 180 gives 180000 ms. A value of 0 or below falls back
        // to 3 minutes, which is also 180000 ms.
        if (mCacheData != null && mCacheData.changeDoctorTime > 0) {
            return mCacheData.changeDoctorTime * 1000;
        }
        return 3 * 60 * 1000;
    }

    public static boolean needAuthProtocol() {
        if (mCacheData != null && mCacheData.jsonConfig() != null) {
            return mCacheData.jsonConfig().needAuthProtocol;
        }
        return false;
    }

    public static RemoteConfig getRemoteData() {
        return mCacheData;
    }

    public static String getVideoBackground() {
        // Used unless the TV config has a non-empty doctorVideoBg.
        String netConfigBG = "https://imgs.vendor.example/20220427-142812.png";
        if (getRemoteData() != null
                && getRemoteData().tvConfig() != null
                && !TextUtils.isEmpty(getRemoteData().tvConfig().getDoctorVideoBg())) {
            netConfigBG = getRemoteData().tvConfig().getDoctorVideoBg();
        }
        return netConfigBG;
    }
}
