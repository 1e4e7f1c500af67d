/*
 * Reports the outcome of loadRemoteData: success, or failure with a code and message.
 */
package com.galmenix.android.sdk.module.remoteConfig;

public interface RemoteDataListener {

    void onLoaded();

    void onLoadError(int code, String msg);
}
