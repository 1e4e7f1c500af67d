/*
 * Decides which URLs a WebView loads itself and which are handled natively. Standard URLs load
 * normally; custom-scheme URLs are matched against fixed payment, home, close, call, VIP and
 * health-upload addresses and turned into listener calls, activity launches or a rebuilt page
 * load, while anything else is launched as a parsed intent. Closing is delegated to the listener's
 * onClose. SSL errors always cancel the load.
 */
package com.galmenix.android.sdk.module.browser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.utils.HHStringUtils;
import com.galmenix.android.sdk.module.SDKRoute;
import com.galmenix.android.sdk.module.browser.Listener.HHWebViewListener;
import com.galmenix.android.sdk.module.call.CallType;
import com.galmenix.android.sdk.module.call.HHCall;
import com.galmenix.android.sdk.module.home.HomeRefresh;
import com.galmenix.android.sdk.module.medical.OrderUrls;
import com.galmenix.android.sdk.module.verify.CallVerify;
import com.galmenix.android.sdk.uikit.widget.HHTips;
import com.orhanobut.logger.Logger;

import java.net.URISyntaxException;

public class HHWebViewClient extends WebViewClient {

    /**
     * Prefixes matched with startsWith; CALL is compared against the lowercased URL, the other two
     * against the URL as given.
     */
    public static final String HEALTH_UPLOAD_FILE = "hhdoctor://healthUploadFile";
    public static final String VipSelect = "hhdoctor://vipSelect";
    public static final String CALL = "hhdoctor://call";

    /**
     * Exact-match addresses, each compared case-insensitively against the whole URL.
     */
    private static final String CLOSE = "back://goHome";
    private final String HH_PAY = "hhsdkpay://SUCCESS";
    private final String HH_VIP_PAY = "hhSDKPay://MEMBER-PAY-SUCCESS";
    private final String HH_SDK_HOME = "hhsdk://home";

    private HHWebViewListener listener;
    private Activity mActivity;

    public HHWebViewClient(Activity activity, HHWebViewListener listener){
        this.mActivity = activity;
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        Logger.e("url --->" + url);
        // URLUtil.isValidUrl accepts standard schemes such as http, https and file; returning
        // false lets the WebView load them itself.
        if(URLUtil.isValidUrl(url)) return false;
        // Every branch below ends in returning true, so the WebView never tries to load a
        // custom-scheme URL; VipSelect contains an uppercase letter and is therefore matched
        // against the URL before lowercasing.
        try {
            if(TextUtils.equals(url.toLowerCase(), HH_PAY.toLowerCase())){//使用内嵌支付，
                //成功支付后关闭页面
                HHTips tips = new HHTips();
                tips.successTips(mActivity,mActivity.getString(R.string.hh_sdk_pay_success_tips));
                // A successful inline payment also notifies HomeRefresh before the page closes.
                HomeRefresh.notifyRefresh();
                finish();
            }else if(TextUtils.equals(url.toLowerCase(),HH_VIP_PAY.toLowerCase())){
                //会员支付成功，关闭页面
                finish();
            }else if(TextUtils.equals(url.toLowerCase(),HH_SDK_HOME.toLowerCase())){
                //前往SDK首页
                SDKRoute.home(mActivity, null);
            }else if(TextUtils.equals(url.toLowerCase(),CLOSE.toLowerCase())){
                //关闭页面
                finish();
            }else if(url.toLowerCase().startsWith(CALL)){
                //调用call功能
                doCall(url);
            }else if(url.startsWith(VipSelect)){
                //进入vip可购买VIP列表页面
                goVipSelect();
            }else if(url.startsWith(HEALTH_UPLOAD_FILE)){
                //进入健康档案上传的H5
                goWebHealthUpload(view, url);
            }else startThirdActivity(url);
        }catch (Exception e){
            // Failures, such as an unparsable intent URI or no activity to handle it, are only
            // logged and the URL is still reported as handled.
            Logger.e(e.toString());
        }
        return true;
    }

    private void finish(){
        if(null != listener) listener.onClose();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        try {
            // Every certificate error cancels the load; none is ever proceeded past.
            handler.cancel();
        }catch (Exception ex){
            Logger.e("onReceivedSslError error:" + ex.getMessage());
        }
    }

    private void doCall(String url){
        try {
            Uri uri = Uri.parse(url);
            String callType = uri.getQueryParameter("callType");
            String userToken = uri.getQueryParameter("userToken");
            if(TextUtils.isEmpty(userToken)) HHCall.create(mActivity).call(CallType.all.getCode());
            else CallVerify.callWithType(mActivity, callType, userToken);
        }catch (Exception ex){
            Logger.e("doCall error:" + ex.getMessage());
            // Any failure in parsing or verification falls back to the same generic call.
            HHCall.create(mActivity).call(CallType.all.getCode());
        }
    }

    /**
     * H5跳转到管理VIP的地址
     */
    private void goVipSelect(){
        try {
            String url = "hh301://vip_select";
            Intent intent = Intent.getIntentOld(url);
            // setPackage restricts resolution to this app's own components.
            intent.setPackage(mActivity.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 其他链接使用intent跳转。
     */
    private void startThirdActivity(String url) throws URISyntaxException {
        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        intent.addCategory("android.intent.category.BROWSABLE");
        // Component and selector are cleared so the target is found by intent resolution instead
        // of being named by the URL; the BROWSABLE category limits it to activities that accept
        // links.
        intent.setComponent(null);
        intent.setSelector(null);
        mActivity.startActivity(intent);
    }

    /**
     * 进入网页的上传健康档案
     */
    private void goWebHealthUpload(WebView view, String url){
        String[] res = url.split("orderId=");
        if(res.length == 2) {
            String uploadFileUrl = getHealthUploadUrl(res[1]);
            doLoadUrl(view, uploadFileUrl, false);
        }
    }

    private String getHealthUploadUrl(String orderId){
        return OrderUrls.baseUrl("/hhsdk/#/pages/upload/health_report?orderId=" + orderId);
    }

    /**
     * 添加基础的请求参数后加载，directLoad为true时直接加载
     */
    private void doLoadUrl(WebView view, String url, boolean directLoad){
        if(directLoad){
            // 不带参数，直接加载
            view.loadUrl(url);
            return;
        }
        // Base parameters for this URL are serialized into a query string before being appended.
        String params = HHStringUtils.createLinkString(OrderUrls.urlBaseParam(mActivity, url), true);
        // Base parameters are appended with "&" when a query already exists, e.g. "a?x=1" becomes
        // "a?x=1&params".
        if(url.contains("?")) url += "&" + params;
        else url += "?" + params;
        Logger.e("request url:" + url);
        view.loadUrl(url);
    }
}
