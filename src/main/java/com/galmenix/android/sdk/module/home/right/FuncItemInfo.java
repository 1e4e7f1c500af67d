/*
 * Holds one entry of the more-functions list, built from a VipRight, and runs the flow started
 * when it is tapped. doClick loads the member list, optionally lets the user pick a member, then
 * reads the rule JSON to choose between starting a call and opening a service page. A service page
 * may first require that the chosen user has passed real-name auth, and either path can stop to
 * ask for missing member details. The context given to doClick is kept in mContext and used by the
 * later steps, so doClick must run first.
 */
package com.galmenix.android.sdk.module.home.right;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.net.HHNetErrorHelper;
import com.galmenix.android.sdk.base.net.open.HHNetFetch;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.base.utils.HHStringUtils;
import com.galmenix.android.sdk.module.SDKRoute;
import com.galmenix.android.sdk.module.account.HHUserPro;
import com.galmenix.android.sdk.module.account.VipRight;
import com.galmenix.android.sdk.module.call.data.CallExpertCheck;
import com.galmenix.android.sdk.module.call.widget.CallDialog;
import com.galmenix.android.sdk.module.call.widget.DialogCommon;
import com.galmenix.android.sdk.module.drug.rx.RealName;
import com.galmenix.android.sdk.module.drug.rx.RxBuy;
import com.galmenix.android.sdk.module.home.CallPermission;
import com.galmenix.android.sdk.module.member.data.HHMembersDC;
import com.galmenix.android.sdk.module.verify.CallVerify;
import com.galmenix.android.sdk.uikit.adapter.AdapterEntity;
import com.galmenix.android.sdk.uikit.widget.HHTips;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.HashMap;

public final class FuncItemInfo implements AdapterEntity{
    /**
     * Item type id that FuncAdapter maps to its item layout.
     */
    public static final int FUNC = 10000;
    public String mIcon;
    public String mTitle;
    /**
     * JSON text parsed into RuleJson on each use; an empty value makes a tap do nothing.
     */
    public String rule;
    //service type
    public String serviceType;
    public String forwardUrl;
    public HHUserPro mLoginUser;
    private HHMembersDC mMembersDC;
    private Context mContext;
    private final HHTips mTips = new HHTips();
    public FuncItemInfo(String title,String icon){
        mTitle = title;
        mIcon = icon;
    }

    public static FuncItemInfo create(VipRight data, HHUserPro pro){
        // The icon comes from the right's icon2 field.
        FuncItemInfo info = new FuncItemInfo(data.title,data.icon2);
        info.mLoginUser = pro;
        info.rule = data.rule;
        info.serviceType = data.serviceType;
        info.forwardUrl = data.forwardUrl;
        return info;
    }

    @Override
    public int getItemType() {
        return FUNC;
    }

    /**
     * init click event
     */
    public void doClick(Context context){
        mContext = context;
        if(TextUtils.isEmpty(rule)){
            return;
        }
        doShowMemberSelect();
    }

    private void doShowMemberSelect(){
        // The progress indicator is hidden in the callback before either result is handled.
        mTips.showProgress(mContext);
        createMembersDC().getMembers(new HHDataControllerListener() {
            @Override
            public void onResult(boolean success,String errorMsg) {
                try {
                    mTips.hideProgress(mContext);
                    if(success){
                        doShowMembers();
                    }else{
                        mTips.errorTips(mContext,errorMsg);
                    }
                }catch (Exception e){
                    Logger.e(" createMembersDC().getMembers error:"+e.getMessage());
                }
            }
        });

    }
    /**
     * Continues with the chosen user: parses the rule, falls back to the cached token when the
     * user has none, and branches to a call or a service page; any exception is caught and logged.
     */
    private void doAfterSelectUser(HHUserPro loginUser,HHUserPro userPro){
       try {
           if(userPro == null){
               Logger.e("doAfterSelectUser userPro is null ");
               return;
           }
           RuleJson json = new Gson().fromJson(rule,RuleJson.class);
           if(json == null){
               Logger.e("doAfterSelectUser json is null ");
               return;
           }
           String token = userPro.userToken;
           if(TextUtils.isEmpty(token)){
               token = Caches.getUserToken(mContext);
           }
           // isCall defaults to true, so a rule such as {"isNeedAuth":true} that omits it still
           // starts a call.
           if(json.isCall){
               doCall(loginUser,userPro);
           }else{
               forService(userPro,token,json);
           }
       }catch (Exception e){
           Logger.e("doAfterSelectUser error:"+e.getMessage());
       }
    }

    private void doShowMembers(){
        // Gson returns null for an empty string, which ends the flow here.
        RuleJson json = new Gson().fromJson(rule,RuleJson.class);
        if(json == null){
            return;
        }
       final HHUserPro loginUser = createMembersDC().mData.user;
        // With isChooseMember the user picks from a dialog; otherwise the logged-in user from the
        // members data is used. loginUser is captured first so both branches pass the same account
        // holder.
        if(json.isChooseMember){
            CallDialog.onlySelectMember(mContext, createMembersDC().mData, new CallDialog.OnOnlySelectMember() {
                @Override
                public void onSelect(HHUserPro userPro) {
                    doAfterSelectUser(loginUser,userPro);
                }
            });
        }else{
            if(createMembersDC().mData != null){
                doAfterSelectUser(loginUser,createMembersDC().mData.user);
            }
        }

    }

    private void doCall(HHUserPro loginUser,HHUserPro pro){
        // The account holder's expert phone is checked first; when missing, the holder is asked to
        // edit their details.
        if(CallExpertCheck.isExpertPhoneNull(loginUser)){
            DialogCommon.alertEditMember(mContext,loginUser);
            return;
        }
        // Then the selected member must have complete info, else that member's edit dialog is
        // shown.
        if(pro.needAddInfo()){
            DialogCommon.alertEditMember(mContext,pro);
            return;
        }
        String token = pro.userToken;
        if(TextUtils.isEmpty(token)){
            token = Caches.getUserToken(mContext);
        }
        final String finalToken = token;
        //Permission request
        if(mContext instanceof Activity){
            CallPermission.getInstance().start(mContext, new CallPermission.CallPermissionResult() {
                @Override
                public void startCall() {
                    CallVerify.callWithType(mContext,serviceType,finalToken);
                }
            });
        }else{
            CallVerify.callWithType(mContext,serviceType,finalToken);
        }
    }

    private HHMembersDC createMembersDC(){
        if(mMembersDC == null){
            mMembersDC = new HHMembersDC(mContext);
        }
        return mMembersDC;
    }
    private void forService(HHUserPro pro,String token,RuleJson json){
        final String url = getServiceUrl(token,json);
        //judge need auth
        if(!json.isNeedAuth){
            doService(pro,url);
        }else{
            mTips.showProgress(mContext);
            HHNetFetch.request( mContext, new RxBuy.CheckUserInfoByTokenConfig(token), (HHUserPro userInfo) -> {
                mTips.hideProgress(mContext);
                if(userInfo != null && userInfo.auth){
                    doService(pro,url);
                }else{
                    SDKRoute.goRealName(mContext, pro.userToken, RealName.SCENE.MORE, null);
                }
            }, e -> {
                mTips.hideProgress(mContext);
                mTips.errorTips(mContext, HHNetErrorHelper.getMessage(mContext,e));
            });
        }
    }
    private void doService(HHUserPro pro,String url){
        // An incomplete member gets the service-specific edit dialog instead of the page.
        if(pro.needAddInfo()){
            DialogCommon.alertEditMemberForService(mContext,pro);
        }else{
            SDKRoute.browser(mContext,url);
        }
    }
    /**
     * Builds the query from source, type, isNeedCheck and, when not empty, title and token, then
     * joins it to forwardUrl with & if that already holds a ? and with ? otherwise; for example
     * /svc?a=1 becomes /svc?a=1& followed by the query.
     */
    private String getServiceUrl(String token,RuleJson json){
        HashMap<String,Object> params = new HashMap<>();
        params.put("source","user");
        params.put("type",serviceType);
        if(!TextUtils.isEmpty(mTitle)){
            params.put("title",mTitle);
        }
        if(!TextUtils.isEmpty(token)){
            params.put("realPatientUserToken",token);
        }
        params.put("isNeedCheck",json.isNeedCheck);
        String query = HHStringUtils.createLinkString(params,true);
        String url = forwardUrl;
        if(forwardUrl.contains("?")){
            url += "&" + query;
        }else{
            url += "?"+query;
        }
        return url;
    }

    /**
     * decode rule json
     */
    public static final class RuleJson implements Serializable{
        boolean isChooseMember;
        //is need call operate
        boolean isCall = true;
        //is need real-name auth
        boolean isNeedAuth;
        boolean isNeedCheck;
        public boolean isShowUser = true;
    }
}
