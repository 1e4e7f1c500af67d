/*
 * Base for controllers that fetch one typed object: request queues an HHGsonRequest, stores a
 * successful reply in mData, and tells the listener true, or false with an error message.
 */
package com.galmenix.android.sdk.base.controller;

import android.content.Context;

import com.galmenix.android.sdk.base.net.HHGsonRequest;
import com.galmenix.android.sdk.base.net.HHNetErrorHelper;
import com.galmenix.android.sdk.base.net.HHRequestQueue;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;

/**
 * Base of the data controllers: one request at a time, its data kept in mData and the outcome
 * reported to the listener.
 */
public class HHDataController<T> {
    protected Context mContext;
    public T mData;
    protected HHDataControllerListener mNetListener;

    public HHDataController(Context context) {
        mContext = context;
    }

    protected void request(SDKNetConfig config, HHDataControllerListener listener) {
        // Each request replaces the listener, so a reply to an earlier request still in flight
        // reports to the newest listener.
        mNetListener = listener;
        HHGsonRequest<T> request = new HHGsonRequest<T>(config, data -> {
            // mData is set before the listener hears success, so the listener can read it.
            mData = data;
            if (mNetListener != null) mNetListener.onResult(true, null);
        }, error -> {
            // On failure mData keeps its previous value.
            if (mNetListener != null) mNetListener.onResult(false, HHNetErrorHelper.getMessage(mContext, error));
        });
        HHRequestQueue.getApplicationQueue(mContext).add(request);
    }
}
