/*
 * Runs real-name face verification in two stages. The static doFaceCheck methods open HHBrowserAct
 * with a verify flag, the user to call next, a title and an optional service type. needFaceVerify
 * reports the remote config's isFaceOAuth switch. An instance, through startForFaceSdk, fetches an
 * access token with BDTokenConfig while showing progress, then forFaceCheck builds a parameter map
 * and passes it by reflection to the optional face library. startForFaceSdk must run first,
 * because it sets the mUserInfo and mServiceType that forFaceCheck reads.
 */
package com.galmenix.android.sdk.module.verify;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.net.HHNetErrorHelper;
import com.galmenix.android.sdk.base.net.open.HHNetFetch;
import com.galmenix.android.sdk.base.net.volley.Response;
import com.galmenix.android.sdk.base.net.volley.VolleyError;
import com.galmenix.android.sdk.module.account.HHUserPro;
import com.galmenix.android.sdk.module.browser.HHBrowserAct;
import com.galmenix.android.sdk.module.remoteConfig.RemoteConfig;
import com.galmenix.android.sdk.module.remoteConfig.RemoteData;
import com.galmenix.android.sdk.module.verify.data.AccessToken;
import com.galmenix.android.sdk.module.verify.data.BDTokenConfig;
import com.galmenix.android.sdk.uikit.widget.HHTips;

import java.lang.reflect.Method;
import java.util.HashMap;

public final class FaceVerify {
    private Context mContext;
    private HHUserPro mUserInfo;
    private String mServiceType;
    /**
     * One tips helper serves both the progress display and the error messages of this instance.
     */
    private final HHTips mTips = new HHTips();
    /**
     * These constants are the keys of the map handed to the face library's startFaceRecognize
     * method.
     */
    private static final String KeyBDToken = "bdToken";
    private static final String KeyHHToken = "hhToken";
    private static final String KeyServiceType = "serviceType";
    private static final String KeyName = "name";
    private static final String KeyID = "id";
    private static final String KeyGuardianName = "guardianName";
    private static final String KeyIsGuardianSelf = "isGuardianSelf";

    public FaceVerify(Context context) {
        this.mContext = context;
    }

    /**
     * Used by the uuid-based call path in CallVerify, so the intent carries no service type extra.
     */
    public static void doFaceCheck(Context context, HHUserPro user) {
        Intent intent = new Intent(context, HHBrowserAct.class);
        intent.putExtra("hh.call.face.verify", true);
        intent.putExtra("next.call.user", user);
        intent.putExtra("HH.TITLE", context.getString(R.string.hh_face_web_title));
        context.startActivity(intent);
    }

    public static void doFaceCheck(Context context, String serviceType, HHUserPro user) {
        Intent intent = new Intent(context, HHBrowserAct.class);
        intent.putExtra("hh.call.face.verify", true);
        intent.putExtra("next.call.user", user);
        // Null or empty service types are left out of the intent, so the browser receives no extra
        // rather than an empty string.
        if (!TextUtils.isEmpty(serviceType)) {
            intent.putExtra("next.call.service.type", serviceType);
        }
        intent.putExtra("HH.TITLE", context.getString(R.string.hh_face_web_title));
        context.startActivity(intent);
    }

    static boolean needFaceVerify() {
        RemoteConfig config = RemoteData.getRemoteData();
        // With no remote config loaded, face verification is treated as switched off.
        return config != null ? config.isFaceOAuth : false;
    }

    public void startForFaceSdk(final HHUserPro user, final String serviceType, final boolean isGuardianVerify) {
        mTips.showProgress(mContext);
        mUserInfo = user;
        mServiceType = serviceType;
        HHNetFetch.request(mContext, new BDTokenConfig(), new Response.Listener<AccessToken>() {
            @Override
            public void onResponse(AccessToken response) {
                mTips.hideProgress(mContext);
                // A null response hides the progress, but starts nothing and shows no error.
                if (response != null) {
                    forFaceCheck(response.access_token, isGuardianVerify);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mTips.hideProgress(mContext);
                // A network failure is turned into a readable message by HHNetErrorHelper and
                // shown as an error tip.
                mTips.errorTips(mContext, HHNetErrorHelper.getMessage(mContext, error));
            }
        });
    }

    // The face recognition module is optional and is loaded by reflection.
    private void forFaceCheck(String JToken, boolean isGuardianVerify) {
        // Any failure here falls through to the catch below and is shown as an error tip with the
        // exception message. That includes a missing class, a failed instantiation or a missing
        // startFaceRecognize(Context, HashMap) method.
        try {
            Class faceClass = Class.forName("com.hh.android.sdk.face.HHFaceVerify");
            if (faceClass != null) {
                Object faceObject = faceClass.newInstance();
                Method method = faceClass.getMethod("startFaceRecognize", Context.class, HashMap.class);
                if (method != null) {
                    HashMap params = new HashMap();
                    // For guardian verification, the name and card come from the guardian fields
                    // of userExtra. Otherwise they come from the user's own realName and cardInfo.
                    // In both cases the guardian name is also sent under its own key.
                    String name = isGuardianVerify ? mUserInfo.userExtra.guardianName : mUserInfo.realName;
                    String card = isGuardianVerify ? mUserInfo.userExtra.guardianCardInfo : mUserInfo.cardInfo;
                    params.put(KeyBDToken, JToken);
                    params.put(KeyHHToken, mUserInfo.userToken);
                    params.put(KeyServiceType, mServiceType);
                    params.put(KeyName, name);
                    params.put(KeyID, card);
                    params.put(KeyGuardianName, mUserInfo.getGuardianName());
                    // The self marker is added only for guardian verification. Otherwise that key
                    // is absent from the map.
                    if (isGuardianVerify) {
                        params.put(KeyIsGuardianSelf, "self");
                    }
                    // The map is built first, but the library is invoked only when both name and
                    // card are non-empty. If either is missing, an error tip is shown instead and
                    // no face check starts.
                    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(card)) {
                        mTips.errorTips(mContext, "缺少实名信息，无法验证");
                    } else {
                        method.invoke(faceObject, mContext, params);
                    }
                }
            } else {
                mTips.errorTips(mContext, "实名认证异常：无法加载认证模块");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mTips.errorTips(mContext, "实名认证异常：" + e.getMessage());
        }
    }
}
