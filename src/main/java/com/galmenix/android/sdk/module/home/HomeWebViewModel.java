/*
 * Backs the home web page: it fetches the logged-in user's profile, answers requests from the
 * page's JavaScript bridge by opening calls, videos, browsers or real-name checks, and reports
 * state changes to one OnHomeVMListener. mUserInfo is filled asynchronously by loadInfo or
 * doResume, so canShowMoreFunction, getSupportFunc and forRealName return false, an empty list or
 * nothing until a fetch has succeeded. createJsBridge must run before showWarringTip has any
 * effect, and addListener before callbacks reach the view; release drops the listener so later
 * replies are ignored.
 */
package com.galmenix.android.sdk.module.home;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.BaseConfig;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.net.HHNetErrorHelper;
import com.galmenix.android.sdk.base.net.open.HHNetFetch;
import com.galmenix.android.sdk.base.utils.cache.HHSharedPreferences;
import com.galmenix.android.sdk.bridge.HHJsBridge;
import com.galmenix.android.sdk.bridge.HHJsListener;
import com.galmenix.android.sdk.common.SharePreferenceKey;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.listener.HHVideoNotification;
import com.galmenix.android.sdk.module.SDKRoute;
import com.galmenix.android.sdk.module.account.HHUserPro;
import com.galmenix.android.sdk.module.account.InitUserDC;
import com.galmenix.android.sdk.module.account.UserInfoConfig;
import com.galmenix.android.sdk.module.account.VipRight;
import com.galmenix.android.sdk.module.call.HHCall;
import com.galmenix.android.sdk.module.call.widget.DialogCommon;
import com.galmenix.android.sdk.module.drug.rx.RealName;
import com.galmenix.android.sdk.module.home.data.CheckRoomInDc;
import com.galmenix.android.sdk.module.home.right.FuncItemInfo;
import com.galmenix.android.sdk.module.medicRecord.RecordHelper;
import com.galmenix.android.sdk.module.member.data.HHMembersDC;
import com.galmenix.android.sdk.module.member.data.Members;
import com.galmenix.android.sdk.module.verify.CallVerify;
import com.galmenix.android.sdk.uikit.widget.HHTips;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

final class HomeWebViewModel implements HHJsListener {

    private final Context mContext;
    private final HHTips mTips = new HHTips();
    private HHMembersDC mMembersDC;
    /**
     * Last profile returned by UserInfoConfig; null until the first successful fetch, overwritten
     * by each later one.
     */
    private HHUserPro mUserInfo;
    private OnHomeVMListener mListener;
    private HHJsBridge jsBridge;
    private RecordHelper mRecordHelper;
    /**
     * Created lazily by getCheckRoomInDc and reused, so its mData holds the latest room-check
     * reply.
     */
    private CheckRoomInDc checkRoomInDc;
    public interface OnHomeVMListener {
        void onShowCallDialog(Members members);
        void onRefreshState();
        //auth change
        void onAuthState(boolean auth);
        void onRefresh();
    }

    HomeWebViewModel(Context context){
        mContext = context;
    }

    /**
     * 1.加载完整登录用户信息
     */
    void loadInfo(){
        // Only stores the profile; unlike doResume it does not tell the listener the auth state. A
        // failure is logged and keeps the previous mUserInfo.
        HHNetFetch.request(mContext, new UserInfoConfig(), (HHUserPro userInfo) -> {
            mUserInfo = userInfo;
        }, e -> Logger.e("UserInfo onErrorResponse error:" + HHNetErrorHelper.getMessage(mContext,e)) );
    }

    void release(){
        mListener = null;
    }

    void doResume(){
        try {
            // Refreshes the cached user data with no callback, then separately fetches the profile
            // so the listener can be told the current auth flag.
            InitUserDC user =  new InitUserDC(mContext);
            user.refreshUserInfo(null);
            HHNetFetch.request(mContext, new UserInfoConfig(), (HHUserPro userInfo) -> {
                mUserInfo = userInfo;
                if(mListener != null && userInfo != null){
                    mListener.onAuthState(userInfo.auth);
                }
            }, e -> Logger.e("UserInfo onErrorResponse error:" + HHNetErrorHelper.getMessage(mContext,e)) );
        }catch (Exception e){
            Logger.e("doResume error:"+e.getMessage());
        }
        // Runs at once, before either request returns, so the view redraws with the state it
        // already has.
        refreshViewState();
    }

    /**
     * One members controller per view model; its mData carries the result of the last getMembers
     * call.
     */
    private HHMembersDC createMembersDC(){
        if(mMembersDC == null){
            mMembersDC = new HHMembersDC(mContext);
        }
        return mMembersDC;
    }

    void doGetMembers(){
        // The progress indicator is hidden in doGetMembersResult on both success and failure.
        mTips.showProgress(mContext);
        createMembersDC().getMembers(this::doGetMembersResult);
    }
    void addListener(OnHomeVMListener listener){
        mListener = listener;
    }

    /**
     * On success hands the loaded members to the listener to show the call dialog, otherwise shows
     * the error text; any exception is caught and logged.
     */
    private void doGetMembersResult(boolean success, String errorMessage){
        try {
            mTips.hideProgress(mContext);
            if(success){
                if(mListener != null){
                    mListener.onShowCallDialog(createMembersDC().mData);
                }
            }else{
                mTips.errorTips(mContext, errorMessage);
            }
        }catch (Exception e){
            Logger.e("doGetMembersResult error:"+e.getMessage());
        }
    }

    /**
     * judge current user contain more function
     */
    boolean canShowMoreFunction(){
        if(mUserInfo != null && mUserInfo.product != null){
            return mUserInfo.product.containMoreFunction();
        }
        return false;
    }

    /**
     * get more list datas
     */
    List<FuncItemInfo> getSupportFunc(){
        // One FuncItemInfo per product right whose canShowInMoreFunction is true, in list order;
        // for example three rights of which two pass give a two-item list, and a missing profile,
        // product or rights list gives an empty one.
        List<FuncItemInfo> datas = new ArrayList<>();
        if(mUserInfo != null && mUserInfo.product != null && mUserInfo.product.productRightsList != null){
            for(VipRight item : mUserInfo.product.productRightsList){
                if(item.canShowInMoreFunction()){
                    FuncItemInfo info = FuncItemInfo.create(item,mUserInfo);
                    datas.add(info);
                }
            }
        }
        return datas;
    }

    void forRealName(){
        // Nothing happens until a profile has been loaded, since the user token comes from it.
        if(mUserInfo != null){
            SDKRoute.goRealName(mContext,mUserInfo.userToken, RealName.SCENE.HOME, null);
        }
    }

    public HHJsBridge createJsBridge(WebView view){
        // Kept so showWarringTip can reach the page later; a second call replaces the earlier
        // bridge.
        jsBridge = new HHJsBridge(view,this);
        return jsBridge;
    }
    public void showWarringTip(boolean show){
        if(jsBridge != null){
            jsBridge.showWarnTip(show);
        }
    }

    @Override
    public void callback(String data) {
    }

    @Override
    public void waitExpert(String orderId) {
        HHCall.waitExpert(mContext,orderId);
    }

    @Override
    public void openUrl(String url,boolean isMiniProgram) {
        // Mini-program links pass false as the third browser argument, other links true.
        SDKRoute.browser(mContext,url,!isMiniProgram);
    }

    @Override
    public void call(String userToken, String type) {
        // Only the user token reaches CallVerify; type is not passed on.
        CallVerify.call(mContext,userToken);
    }

    @Override
    public void joinHealthAppoint(String orderId, String type) {
        HHCall.goVideo(mContext,orderId,type,3,true);
    }

    /**
     * Reads the order id saved under UnEndOrderId, asks the server whether that order's room is
     * still calling, and then either rejoins the video or clears the saved id.
     */
    public void checkCallingIn() {
        final String orderId = HHSharedPreferences.getValue(SharePreferenceKey.UnEndOrderId);
        // No saved order: tell the user the video has ended and refresh the view without any
        // request.
        if(TextUtils.isEmpty(orderId)){
            DialogCommon.alertWith1Button(mContext,R.string.hh_video_end_tip,null);
            refreshViewState();
            return;
        }
        Logger.i("checkInRoom - ");
        getCheckRoomInDc().roomCheck(BaseConfig.getPid(),orderId,
                new HHDataControllerListener() {
                    @Override
                    public void onResult(boolean success,String errorMessage) {
                        Logger.i("checkInRoom - data - "+ getCheckRoomInDc().mData);
                        if(success && getCheckRoomInDc().mData != null
                                && TextUtils.equals(getCheckRoomInDc().mData.orderStatus,CheckRoomInDc.CheckRoomResult.Calling)){
                            HHCall.goVideo(mContext,orderId,null,4,HHConfig.isCloseCameraCall);
                        }else{
                            HHSharedPreferences.putString(SharePreferenceKey.UnEndOrderId,"");
                        }
                        // Runs after either branch so the view shows the rejoined or cleared
                        // state.
                        refreshViewState();
                    }
                });
    }

    @Override
    public void shareToWX(String title, String content, String url, String path) {
        // Only title, content and url are forwarded; path is not used.
        HHVideoNotification.onMiniInvite(mContext,title,content,url);
    }

    @Override
    public void appointIn(String orderId) {
        // Same video entry as the calling check but with the value 5 and the camera flag from
        // HHConfig.
        HHCall.goVideo(mContext,orderId,null,5,HHConfig.isCloseCameraCall);
    }

    private void refreshViewState(){
        if(mListener != null){
            mListener.onRefreshState();
        }
    }

    private CheckRoomInDc getCheckRoomInDc(){
        if(checkRoomInDc == null){
            checkRoomInDc = new CheckRoomInDc(mContext);
        }
        return checkRoomInDc;
    }
}
