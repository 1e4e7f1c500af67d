/*
 * Holds a single global observer that is told about re-login statuses found during response
 * parsing; adding an observer replaces the previous one.
 */
package com.galmenix.android.sdk.base.net;

public class HHNetApplicationConfig {
    private static HHNetObserver mNetObserver;

    public static void addObserver(HHNetObserver observer) {
        mNetObserver = observer;
    }

    static void notifyError(int code, String message) {
        if (mNetObserver != null) mNetObserver.onException(code, message);
    }

    //释放global引用
    public static void clear() {
        mNetObserver = null;
    }
}
