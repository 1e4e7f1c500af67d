/*
 * Static relay that passes a video-chat message and doctor info to one registered
 * FilterMessageListener. Setting a listener replaces the old one, and an exception thrown by the
 * listener is logged, not propagated.
 */
package com.galmenix.android.sdk.listener;

import android.content.Context;

import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;
import com.orhanobut.logger.Logger;

public class HHVideoMessage {
    private static FilterMessageListener mListener;

    public static void setMessage(Context context,String message, HHDoctorInfo doctorInfo) {
        try {
            if(mListener != null){
                mListener.onMessage(context,message,doctorInfo);
            }
        }catch (Exception e){
            Logger.e("HHVideoMessage setMessage error:"+e.getMessage());
        }
    }
    public static void addVideoMessageCallback(FilterMessageListener listener){
        mListener = listener;
    }

    /**
     * Returns true when no filter is registered, in which case setMessage drops every message.
     */
    public static boolean isListenerNull(){
        if(mListener == null) {
            return true;
        }
        return false;
    }
}
