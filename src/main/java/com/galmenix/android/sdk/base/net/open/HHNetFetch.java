/*
 * Fire-and-forget helper: wraps the config in an HHGsonRequest and adds it to the shared
 * application queue, the same queue HHDataController uses.
 */
package com.galmenix.android.sdk.base.net.open;

import android.content.Context;

import com.galmenix.android.sdk.base.net.HHGsonRequest;
import com.galmenix.android.sdk.base.net.HHRequestQueue;
import com.galmenix.android.sdk.base.net.volley.Response;

/**
 * Sends one request on the application queue; either listener may be null.
 */
public class HHNetFetch {
    public static <T> void request(Context context, SDKNetConfig config, Response.Listener<T> listener,
                                   Response.ErrorListener errorListener) {
        // Returns at once; results arrive only through the listeners.
        HHRequestQueue.getApplicationQueue(context).add(new HHGsonRequest<T>(config, listener, errorListener));
    }
}
