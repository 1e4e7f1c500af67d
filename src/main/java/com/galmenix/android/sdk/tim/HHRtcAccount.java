/*
 * Keeps the V2TIM instant-messaging session in step with the app's own account login. Each public
 * login path first logs in through HHAccount, by third-party info or by token, and then, if V2TIM
 * reports no logged-in user, logs into IM with the cached user's uuid as user id and
 * tencentUserSign as signature. Auto login keeps an existing IM session only when its user matches
 * the cached uuid, and logs out first otherwise. IM login failures with code 6208 go back into
 * doLogin, and failures with 70001 trigger a token re-login. Shared state lives in the
 * V2TIMManager singleton and in Caches.
 */
package com.galmenix.android.sdk.tim;

import android.content.Context;
import android.text.TextUtils;

import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.base.user.HHUser;
import com.galmenix.android.sdk.base.utils.Maps;
import com.galmenix.android.sdk.base.utils.cache.HHSharedPreferences;
import com.galmenix.android.sdk.listener.HHLoginListener;
import com.galmenix.android.sdk.log.SystemNetLog;
import com.galmenix.android.sdk.module.account.HHAccount;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.HashMap;

public class HHRtcAccount {
    /**
     * Created lazily by getInstance and never reset.
     */
    private static HHRtcAccount instance;

    private HHRtcAccount() {
    }

    public static HHRtcAccount getInstance() {
        // Every call takes the class lock, so concurrent first calls still create only one
        // instance.
        synchronized (HHRtcAccount.class) {
         if(instance == null)
            instance = new HHRtcAccount();
          return instance;
        }
    }

    /**
     * A null or empty login user id from V2TIM means there is no IM session.
     */
    public boolean isTimLogin() {
        return  !TextUtils.isEmpty(V2TIMManager.getInstance().getLoginUser());
    }

    /**
     * IM login starts only after the account login succeeds and only if no IM session exists. The
     * listener, which may be null, is told of success right away without waiting for the IM login.
     */
    public void doLoginForThirdId(final Context context, HashMap<String, Object> userInfo, HHLoginListener listener) {
        HHAccount.loginByThirdInfo(context, userInfo, new HHDataControllerListener() {
            @Override
            public void onResult(boolean success, String message) {
                if(success) {
                    if(!HHRtcAccount.getInstance().isTimLogin()) {
                        HHRtcAccount.getInstance().doLogin(context);
                    }
                    if(listener != null) listener.onSuccess();
                } else {
                    // On account login failure no IM login is attempted and the message is passed
                    // through.
                    if(listener != null) listener.onError(message);
                }
            }
        });
    }

    public void doLogin(Context context, String userToken, HHLoginListener listener) {
        // Runs before the network login so that an IM session tied to a different cached token is
        // logged out first.
        checkToken(context, userToken);
        HHAccount.loginByToken(context, userToken, (success, message) -> {
            if (success) {
                if (!HHRtcAccount.getInstance().isTimLogin()) {
                    HHRtcAccount.getInstance().doLogin(context);
                }
                // Reports only the account login result, because the IM login completes
                // asynchronously.
                if (listener != null) listener.onSuccess();
            } else {
                if (listener != null) listener.onError(message);;
            }
        });
    }

    /**
     * Logs out of IM only when a token is cached and it differs from the incoming one. For
     * example, cached "a" and incoming "a" leaves the session alone, while incoming "b" calls
     * logOut. Exceptions are logged and swallowed so the login can go on.
     */
    private static void checkToken(Context context, String netToken) {
        try {
            String localToken = Caches.getUserToken(context);
            if (TextUtils.isEmpty(localToken)) return;
            if (TextUtils.equals(netToken, localToken)) return;
            HHRtcAccount.getInstance().logOut();
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    public void doAutoLogin(final Context context) {
        HHSharedPreferences.check(context);
        final HHUser user = Caches.getUserInfo(context);
        // With no cached user there is nothing to log in as, so auto login stops silently.
        if (user == null) {
            return;
        }
        Logger.e("do auto login");
        boolean canTimLogin = isTimLogin();
        if (canTimLogin) {
            String userId = String.valueOf(user.uuid);
            String timLoginedUser = V2TIMManager.getInstance().getLoginUser();
            // For example, if IM user "42" is logged in and the cached uuid is 43, it logs out and
            // then logs in as "43". If the cached uuid is 42, it logs in again with the cached
            // signature.
            if(!TextUtils.equals(timLoginedUser, userId)) {
                V2TIMManager.getInstance().logout(new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        doTimAutoLogin(context, user);
                    }

                    @Override
                    public void onError(int i, String s) {
                        // Login continues even if logout fails, so a failed logout never blocks
                        // auto login.
                        doTimAutoLogin(context, user);
                    }
                });
            } else {
                doTimAutoLogin(context, user);
            }
        } else {
            Logger.e("find can not auto login,now do login");
            // With no IM session, it falls back to the full login, which also reports a null
            // cached user.
            doLogin(context);
        }

    }

    /**
     * Logs into IM with the cached user's credentials. It reports under the AUTO_IM_LOGIN_*
     * actions but otherwise handles failures the same way as doLogin(Context).
     */
    private void doTimAutoLogin(final Context context, final HHUser user) {
        String userId = String.valueOf(user.uuid);
        String userSig = user.tencentUserSign;
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onError(int code, String error) {
                Logger.e("auto login fail  error --->" + error + "  code --->" + code);
                SystemNetLog.send(context, Maps.of("action","AUTO_IM_LOGIN_FAIL", "message", "登录失败 code=" + code));
                // Code 6208 restarts doLogin(context), and code 70001 re-runs the token login. Any
                // other code is only logged.
                if (code == 6208) {
                    HHRtcAccount.this.doLogin(context);
                } else if(code == 70001) {
                    doAutoLoginWhenSigExpired(context);
                }
            }

            @Override
            public void onSuccess() {
                Logger.e("auto login success");
                SystemNetLog.send(context, Maps.of("action","AUTO_IM_LOGIN_SUCCESS"));
            }
        });
    }

    /**
     * Reads the cached user afresh on each call. A null user is reported as IM_LOGIN_FAIL and
     * nothing else happens.
     */
    public void doLogin(final Context context) {
        HHSharedPreferences.check(context);
        HHUser user = Caches.getUserInfo(context);
        if(user == null) {
            SystemNetLog.send(context, Maps.of("action", "IM_LOGIN_FAIL", "message","Caches user is null"));
            return;
        }
        String userId = String.valueOf(user.uuid);
        String userSig = user.tencentUserSign;
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onError(int code, String errorMessage) {
                Logger.e("do TIM login fail  error --->" + errorMessage + "  code --->" + code);
                SystemNetLog.send(context, Maps.of("action", "IM_LOGIN_FAIL", "message","登录失败 code=" + code));
                // Same recovery as the auto path: 6208 calls this method again, and 70001 re-runs
                // the token login.
                if (code == 6208) {
                    HHRtcAccount.this.doLogin(context);
                } else if(code == 70001) {
                    doAutoLoginWhenSigExpired(context);
                }
            }

            @Override
            public void onSuccess() {
                Logger.e("do TIM login success --->");
                SystemNetLog.send(context, Maps.of("action", "IM_LOGIN_SUCCESS"));
            }
        });

    }

    /**
     * Asynchronous logout whose outcome is only logged. Callers such as checkToken do not wait for
     * it to finish.
     */
    public void logOut() {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onError(int i, String s) {
                Logger.e("Time account login out error --->" + s);
            }

            @Override
            public void onSuccess() {
                Logger.e("Tim account login out success");
            }
        });
    }

    public interface OnLoginCallback {
        void onResult(boolean isOk, String msg);
    }

    /**
     * Static so the login callbacks can call it. It re-runs HHAccount.loginByToken with the cached
     * token and no listener, and returns early when no token is cached. Exceptions are logged and
     * swallowed.
     */
    public static void doAutoLoginWhenSigExpired(Context context) {
        try {
            // protectedCache comes before the token read and release comes after it, so the two
            // calls bracket the cache access.
            Caches.protectedCache(context);
            String token = Caches.getUserToken(context);
            if (TextUtils.isEmpty(token))
                return;
            Caches.release();
            HHAccount.loginByToken(context, token, null);
        } catch (Exception e) {
            Logger.e("doAutoLoginWhenSigExpired exception");
        }
    }
}
