/*
 * Loads the current user's extended info, either from the local static-user cache or from the
 * /user/userInfo path, and keeps a successful result in mData and in Caches. getUserInfo checks
 * for credentials and the static-user flag before going to the network, while refreshUserInfo
 * always makes the call. The overridden request keeps its listener in the shared mNetListener
 * field, so replies are reported to whichever listener was set last.
 */
package com.galmenix.android.sdk.module.account;

import android.content.Context;
import android.text.TextUtils;

import com.galmenix.android.sdk.base.controller.HHDataController;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.net.HHGsonRequest;
import com.galmenix.android.sdk.base.net.HHNetErrorHelper;
import com.galmenix.android.sdk.base.net.HHRequestQueue;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.base.user.UserExtension;
import com.orhanobut.logger.Logger;

public final class InitUserDC extends HHDataController<UserExtension> {

    public InitUserDC(Context context) {
        super(context);
    }

    public void getUserInfo(HHDataControllerListener listener){
        String uuid = Caches.getUUID(mContext);
        String token = Caches.getUserToken(mContext);
        // Fails only when both are empty; a uuid or a token alone is enough to continue.
        if (TextUtils.isEmpty(uuid) && TextUtils.isEmpty(token)) {
            //没有uuid and token
            if (listener != null) {
                listener.onResult(false, "token or uuid is null");
            }
            return;
        }
        //优先static_user
        if(Caches.staticUser()){
            Logger.d("have static_user");
            mData = Caches.getUserInfo(mContext);
            if (listener != null) {
                listener.onResult(true, null);
            }
            return;
        }
        request(new InitUserConfig(null), listener);
    }

    public void refreshUserInfo(HHDataControllerListener listener){
        request(new InitUserConfig(null), (success, msg) -> {
            if(success){
                // On success the reply has already passed through cache(), and mData is written to
                // Caches again before the caller's listener is told.
                Caches.cacheInfo(mData, mContext);
            }
            if (listener != null) {
                listener.onResult(success, msg);
            }
        });
    }

    @Override
    protected void request(SDKNetConfig config, final HHDataControllerListener NetListener) {
        // Stored in a field because the reply lambdas read it later, when the queued request
        // finishes.
        mNetListener = NetListener;
        // A reply is cached first and then reported as success; a null reply still reports success
        // but leaves mData unchanged.
        HHGsonRequest<UserExtension> request = new HHGsonRequest<UserExtension>(config, userExtensionHHModel -> {
            cache(userExtensionHHModel);
            success();
        }, volleyError -> {
            if (mNetListener != null) mNetListener.onResult(false, HHNetErrorHelper.getMessage(mContext, volleyError));
        });
        // Added to the application-wide queue, so the result arrives asynchronously, after this
        // method returns.
        HHRequestQueue.getApplicationQueue(mContext).add(request);
    }


    private void success(){
        if (mNetListener != null) mNetListener.onResult(true, null);
    }

    private void cache(UserExtension data){
        if (null != data){
            mData = data;
            Caches.cacheInfo(data, mContext);
        }
    }
}
