/*
 * Loads a user's verification details over the network and passes them to a caller's callback.
 * Both public loaders pick a request config and funnel into one private method. That method shows
 * a progress indicator, sends the request through HHNetFetch, and hides the indicator on either
 * outcome. On success the parsed HHUserPro goes to LoadComplete; on failure only an error tip is
 * shown.
 */
package com.galmenix.android.sdk.module.verify.data;

import android.content.Context;

import com.galmenix.android.sdk.base.net.HHNetErrorHelper;
import com.galmenix.android.sdk.base.net.open.HHNetFetch;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.base.net.volley.Response;
import com.galmenix.android.sdk.base.net.volley.VolleyError;
import com.galmenix.android.sdk.module.account.HHUserPro;
import com.galmenix.android.sdk.module.account.UserInfoConfig;
import com.galmenix.android.sdk.module.drug.rx.RxBuy;
import com.galmenix.android.sdk.uikit.widget.HHTips;

/**
 * 加载用户详情的Data Controller
 */

public class HHCheckUserDC {

    private final HHTips mTips = new HHTips();
    private final Context mContext;

    public HHCheckUserDC(Context context) {
        this.mContext = context;
    }

    public static HHCheckUserDC create(Context context) {
        return new HHCheckUserDC(context);
    }


    public void loadConfirmData(long id, final LoadComplete complete) {
        if (id == 0) { //0 查询当前用户的实名认证信息
            doLoadData(new UserInfoConfig(), complete);
        } else { //根据订单获取用户信息
            doLoadData(new RxBuy.CheckUserConfig(id), complete);
        }
    }

    public void loadConfirmData(String token, final LoadComplete complete) {
        doLoadData(new RxBuy.CheckUserInfoByTokenConfig(token), complete);
    }

    private void doLoadData(SDKNetConfig config, final LoadComplete complete) {
        mTips.showProgress(mContext);
        HHNetFetch.request(mContext, config, new Response.Listener<HHUserPro>() {
            @Override
            public void onResponse(HHUserPro response) {
                mTips.hideProgress(mContext);
                complete.onLoad(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure ends here: the message from HHNetErrorHelper is shown as a tip and
                // complete is never invoked, so a caller waiting on onLoad gets no signal that the
                // request failed.
                mTips.hideProgress(mContext);
                mTips.errorTips(mContext, HHNetErrorHelper.getMessage(mContext, error));
            }
        });
    }

    /**
     * Callback for the success path only, called from the response listener after the progress
     * indicator is hidden.
     */
    public interface LoadComplete {
        void onLoad(HHUserPro pro);
    }
}
