/*
 * Static relay holding one refresh listener and the latest order id; notifyRefresh passes that id
 * to the listener, and does nothing before addListener or after clear.
 */
package com.galmenix.android.sdk.module.home;

public class HomeRefresh {
    private static OnRefresh mRefresh;
    private static String mOrderId;

    static void clear(){
        mRefresh = null;
    }
    static void addListener(OnRefresh refresh){
        mRefresh = refresh;
    }

    public interface OnRefresh{
        void onRefresh(String orderId);
    }

    public static void addOrderId(String orderId){
        mOrderId = orderId;
    }

    public static void notifyRefresh(){
        if(mRefresh != null){
            mRefresh.onRefresh(mOrderId);
        }
    }
}
