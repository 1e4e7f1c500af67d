/*
 * Exposes methods to the uni-app JavaScript layer through @UniJSMethod, all declared with uiThread
 * = false. Control flows from loginWithToken to initSDK, which builds HHSDKOptions from
 * LocalConfig values and calls HHDoctor.init. It then goes to HHDoctor.login, whose success
 * callback runs callDoctor and HHDoctor.call, and that call's listener only logs state changes.
 * mContext is the shared state: initSDK sets it, and the login and call steps read it. callDoctor
 * therefore depends on an earlier initSDK, which loginWithToken guarantees.
 */
package com.lanvofen;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galmenix.android.sdk.HHDoctor;
import com.galmenix.android.sdk.config.HHSDKOptions;
import com.galmenix.android.sdk.config.MessageOptions;
import com.galmenix.android.sdk.listener.HHCallListener;
import com.galmenix.android.sdk.listener.HHLoginListener;
import com.orhanobut.logger.Logger;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

public class MainModule extends UniModule {
    /**
     * Null until initSDK runs; it is reassigned from the uni SDK instance on every init.
     */
    Context mContext;
    HHSDKOptions options;

    /**
     * Returns a fixed object {"code":"success"} synchronously and reads no module state.
     */
    @UniJSMethod(uiThread = false)
    public JSONObject testSyncFunc() {
        JSONObject data = new JSONObject();
        data.put("code", "success");

        return data;
    }

    /**
     * 初始化SDK
     *
     * @param pid 平台Pid
     */
    @UniJSMethod(uiThread = false)
    public void initSDK(String pid) {
        // Every later HHDoctor call in this class (init, login, call) uses this context.
        mContext = mUniSDKInstance.getContext();

        HHSDKOptions options = new HHSDKOptions(pid);

        // Debug logging is forced on no matter what LocalConfig holds.
        options.isDebug = true; // 是否打印调试日志

        // Each flag is read from LocalConfig again on every init, so stored changes apply at the
        // next login.
        options.enableAddMember = LocalConfig.getEnableAddMember(mContext);
        options.messageTitle = LocalConfig.getMessageTitle(mContext);   // 聊天界面标题，留空为默认标题
        options.enableMedical = LocalConfig.getEnableMedical(mContext); // 是否隐藏病例信息
        options.enableActivate = LocalConfig.getEnableActivate(mContext);   // 是否隐藏购买服务中激活功能
        options.enableVipInfo = LocalConfig.getEnableVipInfo(mContext); // 是否隐藏Vip信息
        options.enableAddMemberInDoc = LocalConfig.getEnableAddMemberInDoc(mContext);
        // The getter name and the option name differ here; the value is passed through unchanged.
        options.enableCloseCamera = LocalConfig.getHideCameraControl(mContext); // 是否屏蔽摄像头控制
        options.isCloseCameraCall = LocalConfig.getCloseCameraCall(mContext);   // 点击视频按钮是否直接当作语音呼叫
        options.isCloseMoreFunc = LocalConfig.getCloseMoreFunc(mContext);       // 屏蔽图片和摄像机功能
        // Message-screen flags go in a separate object that is attached to options only after all
        // four are set.
        MessageOptions messageOptions = new MessageOptions();
        // The value from getEnableUserCenter is assigned as-is to hideUserCenter.
        messageOptions.hideUserCenter = LocalConfig.getEnableUserCenter(mContext);          // 是否隐藏诊后管理
        messageOptions.isFilterSummary = LocalConfig.getEnableSummaryCard(mContext);    // 是否屏蔽诊后总结
        messageOptions.isFilterMedicinal = LocalConfig.getEnableMedicalCard(mContext);  // 是否屏蔽用药推荐
        messageOptions.enableBuyService = LocalConfig.getEnableCanBuy(mContext);   // 是否屏蔽购买服务
        options.messageOptions = messageOptions;

        HHDoctor.init(mContext, options);
    }

    /**
     * The pid comes from the caller on each login, not from HHSDKConfig.pid, and the SDK is
     * re-initialized before every login attempt.
     */
    @UniJSMethod(uiThread = false)
    public void loginWithToken(String userToken, String pid) {
        initSDK(pid);

        HHDoctor.login(mContext, userToken, new HHLoginListener() {
            @Override
            public void onSuccess() {
                // The same userToken that logged in is reused as the call token.
                callDoctor(userToken);
            }

            @Override
            public void onError(String message) {
                Logger.e(message);
                // The SDK error message is appended directly after the fixed text, with no
                // separator.
                Toast.makeText(mContext, "请确保参数使用环境，不要使用非正式环境参数访问正式环境" + message,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void callDoctor(String token) {
        HHDoctor.call(mContext, token, new HHCallListener() {
            @Override
            public void onStart(String type) {
                Logger.i("onStart", type);
            }

            @Override
            public void onCalling() {
                Logger.i("onCalling");
            }

            @Override
            public void onInTheCall() {
                Logger.i("onInTheCall");
            }

            @Override
            public void onFinish() {
                Logger.i("onFinish");
            }

            @Override
            public void onCallSuccess() {
                Logger.i("onCallSuccess");
            }

            @Override
            public void onFail(int callType) {
                // Only the numeric call type is logged; no failure reason is passed in.
                Logger.i("onFail", callType);
            }

            @Override
            public void onCancel() {
                Logger.i("onCancel");
            }

            @Override
            public void onLineUpTimeout() {
                Logger.i("onLineUpTimeout");
            }

            @Override
            public void onLineUp() {
                Logger.i("onLineUp");
            }
        });
    }
}
