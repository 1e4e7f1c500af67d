/*
 * Starts a call for a user, identified by a token or a numeric uuid, after deciding whether face
 * verification must come first. Each public entry point first makes sure remote config is present,
 * fetching it with UI when RemoteData holds none. It then goes on to the matching private do
 * method whether that load succeeds or fails. Each do method loads the user's confirmation data
 * through HHCheckUserDC, then either opens the face check through FaceVerify or calls HHCall
 * directly. needFaceVerify reads the remote config, so its answer depends on that earlier load.
 */
package com.galmenix.android.sdk.module.verify;

import android.content.Context;

import com.galmenix.android.sdk.base.net.volley.Response;
import com.galmenix.android.sdk.base.net.volley.VolleyError;
import com.galmenix.android.sdk.module.account.HHUserPro;
import com.galmenix.android.sdk.module.call.HHCall;
import com.galmenix.android.sdk.module.remoteConfig.RemoteConfig;
import com.galmenix.android.sdk.module.remoteConfig.RemoteData;
import com.galmenix.android.sdk.module.verify.data.HHCheckUserDC;

public class CallVerify {
    public static void call(final Context context, final String token) {
        if (RemoteData.getRemoteData() != null) {
            doCall(context, token);
        } else {
            // On success the config is stored before the call continues. On error the call still
            // continues but stores no config, so the face check decision rests on whatever
            // RemoteData already holds.
            RemoteData.loadRemoteDataWithUI(context, new Response.Listener<RemoteConfig>() {
                @Override
                public void onResponse(RemoteConfig config) {
                    RemoteData.updateRemoteData(config);
                    doCall(context, token);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError e) {
                    doCall(context, token);
                }
            });
        }
    }

    /**
     * Same load-then-call flow as call with a token, but the service type is carried through to
     * either the face check or HHCall.setCallScene.
     */
    public static void callWithType(final Context context, final String type, final String token) {
        if (RemoteData.getRemoteData() != null) {
            doCallWithServiceType(context, type, token);
        } else {
            RemoteData.loadRemoteDataWithUI(context, new Response.Listener<RemoteConfig>() {
                @Override
                public void onResponse(RemoteConfig config) {
                    RemoteData.updateRemoteData(config);
                    doCallWithServiceType(context, type, token);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError e) {
                    doCallWithServiceType(context, type, token);
                }
            });
        }
    }

    /**
     * The service type goes to FaceVerify so that a call made after verification can keep its
     * scene. Without the face check, it sets the call scene directly.
     */
    private static void doCallWithServiceType(final Context context, final String serviceType, final String token) {
        HHCheckUserDC.create(context).loadConfirmData(token, new HHCheckUserDC.LoadComplete() {
            @Override
            public void onLoad(HHUserPro user) {
                if (needFaceVerify(user)) {
                    FaceVerify.doFaceCheck(context, serviceType, user);
                } else {
                    HHCall.create(context).setCallScene(serviceType).call(token);
                }
            }
        });
    }

    private static void doCall(final Context context, final String token) {
        HHCheckUserDC.create(context).loadConfirmData(token, new HHCheckUserDC.LoadComplete() {
            @Override
            public void onLoad(HHUserPro user) {
                if (needFaceVerify(user)) {
                    // A null service type is passed here, and doFaceCheck leaves out the service
                    // type extra when it is empty.
                    FaceVerify.doFaceCheck(context, null, user);
                } else {
                    HHCall.create(context).call(token);
                }
            }
        });
    }

    /**
     * Variant of the same flow for a numeric uuid. Its face path uses the doFaceCheck overload
     * that takes no service type.
     */
    public static void call(final Context context, final long uuid) {
        if (RemoteData.getRemoteData() != null) {
            doCall(context, uuid);
        } else {
            RemoteData.loadRemoteDataWithUI(context, new Response.Listener<RemoteConfig>() {
                @Override
                public void onResponse(RemoteConfig config) {
                    RemoteData.updateRemoteData(config);
                    doCall(context, uuid);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError e) {
                    doCall(context, uuid);
                }
            });
        }
    }

    private static void doCall(final Context context, final long uuid) {
        HHCheckUserDC.create(context).loadConfirmData(uuid, new HHCheckUserDC.LoadComplete() {
            @Override
            public void onLoad(HHUserPro user) {
                if (needFaceVerify(user)) {
                    FaceVerify.doFaceCheck(context, user);
                } else {
                    HHCall.create(context).call(uuid);
                }
            }
        });
    }

    /**
     * Returns true only when all of these hold: remote config asks for face verification, the user
     * is non-null, the user has a China card id, and the face class is found. Example: config
     * enables it and the card check passes, but the class is absent. ClassNotFoundException then
     * leaves hasFaceBDSDK false, and the call goes straight to HHCall.
     */
    private static boolean needFaceVerify(HHUserPro user) {
        boolean hasFaceBDSDK = false;
        try {
            // The class is looked up by name so this module runs whether or not the face library
            // is bundled. A missing class is printed and treated as absent.
            Class faceClass = Class.forName("com.hh.android.sdk.face.HHFaceVerify");
            if (faceClass != null) {
                hasFaceBDSDK = true;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (FaceVerify.needFaceVerify() && user != null && user.isChinaCardId() && hasFaceBDSDK) {
            return true;
        }
        return false;
    }
}
