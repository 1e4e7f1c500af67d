/*
 * Routes incoming message bodies and their raw JSON to listeners through one shared instance, and
 * passes locally raised command strings to a command listener. A card listener and a main listener
 * can each receive every sent message. When no main listener is set, a "waitUserInfo" message is
 * held and replayed to the next main listener added. Each slot holds at most one listener, and
 * adding a new one replaces the old.
 */
package com.galmenix.android.sdk.module.message;

import android.text.TextUtils;

import com.galmenix.android.sdk.tim.Body;
import com.orhanobut.logger.Logger;

public class CustomMessage {
    private OnMessageListener mListener;
    private OnMessageListener mCardListener;
    /**
     * At most one pending message; a later "waitUserInfo" body overwrites an earlier one.
     */
    private CacheMessage mCache;
    private OnCommandListener mCommandListener;

    private static CustomMessage instance;

    private CustomMessage(){

    }

    public static CustomMessage getInstance(){
        // Locking on the class lock means concurrent first calls create only one instance.
        synchronized (CustomMessage.class){
            if(instance == null) instance = new CustomMessage();
            return instance;
        }
    }

    /**
     * The card listener and any cached message are left in place.
     */
    public void clear(){
        mListener = null;
        mCommandListener = null;
    }

    public void clearCardListener(){
        mCardListener = null;
    }

    public void addListener(OnMessageListener listener){
        mListener = listener;
        // The cached message is replayed once and then dropped; adding a null listener keeps it
        // for later.
        if(mCache != null && mListener != null){
            mListener.onMessage(mCache.body,mCache.json);
            mCache = null;
        }
    }

    public void addCommandListener(OnCommandListener listener){
        mCommandListener = listener;
    }

    public void addCardListener(OnMessageListener listener){
        mCardListener = listener;
    }

    public void send(Body body,String json){
        // The card listener gets each message whether or not a main listener exists; only a
        // missing main listener leads to caching.
        if (mCardListener != null) {
            mCardListener.onMessage(body, json);
        }

        if(mListener != null) {
            mListener.onMessage(body, json);
        }else{
            cacheMessage(body,json);
        }
    }

    /**
     * 由SDK之外触发的事件
     */
    public boolean sendLocalCommand(String event){
        try {
            // Returns false for a null or empty event, for a missing listener, or when the
            // listener throws, which is logged.
            if(TextUtils.isEmpty(event)) return false;
            if(mCommandListener == null) return false;
            mCommandListener.onCommand(event);
            return true;
        }catch (Exception e){
            Logger.e("sendLocalCommand error:"+e.getMessage());
        }
        return false;
    }

    private void cacheMessage(Body body,String json){
        // Only the "waitUserInfo" command is cached; other messages sent with no main listener are
        // dropped.
        if(body != null && TextUtils.equals(body.command,"waitUserInfo")){
            mCache = new CacheMessage(body,json);
        }
    }

    private static class CacheMessage{
        Body body;
        String json;

        CacheMessage(Body body,String json){
            this.body = body;
            this.json = json;
        }
    }
}
