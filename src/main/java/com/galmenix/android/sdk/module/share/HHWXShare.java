/*
 * Launches mini-program invites through share-card classes that are looked up by name at runtime.
 * One shared instance keeps an application context. hasConfig and hasMiniConfig tell callers
 * whether a card class can be loaded and invites are enabled. The two invite methods create that
 * class, call its onShareToWXMiniProgram reflectively and turn any failure into an error tip.
 */
package com.galmenix.android.sdk.module.share;

import android.content.Context;

import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.uikit.widget.HHTips;

import java.lang.reflect.Method;

public class HHWXShare {
    private final String wxAppId = "YOUR_WX_MINI_PROGRAM_ID";
    public final String inviteImgUrl = "https://imgs.vendor.example/icon/wmp/share-image5.png";
    private final String expertInviteImgUrl = "https://imgs.vendor.example/icon/wmp/share-image-expert.png";

    private final HHTips mTips = new HHTips();
    private Context context;

    private HHWXShare(Context context){
        this.context = context;
    }

    private static HHWXShare instance = null;
    /**
     * Creates the single instance lazily under a class lock. On every call it then replaces the
     * stored context with the application context of the latest argument, so the singleton never
     * holds on to an Activity.
     */
    public static HHWXShare getInstance(Context context) {
        if (instance == null)
            synchronized (HHWXShare.class) {
                if (instance == null)
                    instance = new HHWXShare(context.getApplicationContext());
            }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public boolean hasShareConfig(){
        return hasConfig() || hasMiniConfig();
    }

    /**
     * True only when the full share-card class loads and HHConfig.videoShowInvite is set. A
     * missing class is caught, its stack trace printed, and the result is false.
     */
    public boolean hasConfig(){
        Class clazz = null;
        try {
            clazz = Class.forName("com.hh.share.HHWXShareCard");
        } catch (Exception e){
            e.printStackTrace();
        }

        return clazz != null && HHConfig.videoShowInvite;
    }

    /**
     * Same check as hasConfig, but for the mini share-card class.
     */
    public boolean hasMiniConfig(){
        Class clazz = null;
        try {
            clazz = Class.forName("com.hh.share.HHWXMiniShareCard");
        } catch (Exception e){
            e.printStackTrace();
        }

        return clazz != null && HHConfig.videoShowInvite;
    }

    /**
     * Creates the card through its public no-argument constructor and passes the stored context
     * and wxAppId along with the caller's values. A missing class, a missing method or an
     * exception inside the call is caught and shown as an error tip with the exception message.
     */
    public void videoInviteMember(String hhMsgId,String userToken,String name){
        try {
            Class clazz = Class.forName("com.hh.share.HHWXShareCard");
            if (clazz != null) {
                Object obj = clazz.newInstance();
                // The parameter order here must match the invoke below and HHWXShareCardApi:
                // context, message id, user token, name, app id.
                Method hello = clazz.getMethod("onShareToWXMiniProgram", Context.class, String.class, String.class, String.class, String.class);
                if(hello != null){
                    hello.invoke(obj,context,hhMsgId,userToken,name,wxAppId);
                }
            } else {
                mTips.errorTips(context, "视频中邀请异常：缺少配置文件");
            }
        } catch (Exception e){
            e.printStackTrace();
            mTips.errorTips(context, "视频中邀请异常："+e.getMessage());
        }
    }

    /**
     * Three-argument variant for the mini card: besides the context it passes only the message id
     * and wxAppId.
     */
    public void videoMiniInviteMember(String hhMsgId){
        try {
            Class clazz = Class.forName("com.hh.share.HHWXMiniShareCard");
            if (clazz != null) {
                Object obj = clazz.newInstance();
                Method hello = clazz.getMethod("onShareToWXMiniProgram", Context.class, String.class, String.class);
                if(hello != null){
                    hello.invoke(obj,context,hhMsgId,wxAppId);
                }
            } else {
                mTips.errorTips(context, "邀请异常：缺少配置文件");
            }
        } catch (Exception e){
            e.printStackTrace();
            mTips.errorTips(context, "邀请异常："+e.getMessage());
        }
    }
}
