/*
 * Lazily creates one process-wide Volley queue under a class lock. It also records the application
 * context in mContext, which HHSecurityInfo falls back on. Later calls ignore their context
 * argument.
 */
package com.galmenix.android.sdk.base.net;

import android.content.Context;

import com.galmenix.android.sdk.base.net.volley.RequestQueue;
import com.galmenix.android.sdk.base.net.volley.toolbox.Volley;

public class HHRequestQueue {
    private static RequestQueue mApplicationQueue;
    public static Context mContext;

    public static RequestQueue getApplicationQueue(Context context) {
        synchronized (HHRequestQueue.class) {
            if (mApplicationQueue == null) {
                // If getApplicationContext returns null, the given context builds the queue and
                // mContext stays null.
                if (context.getApplicationContext() != null) {
                    context = context.getApplicationContext();
                    mContext = context;
                }
                mApplicationQueue = Volley.newRequestQueue(context);
            }
            return mApplicationQueue;
        }
    }
}
