/*
 * Turns an error object into a display message and a numeric code for the SDK's callers.
 */
package com.galmenix.android.sdk.base.net;

import android.content.Context;

import com.galmenix.android.sdk.base.R;
import com.galmenix.android.sdk.base.net.volley.AuthFailureError;
import com.galmenix.android.sdk.base.net.volley.NetworkError;
import com.galmenix.android.sdk.base.net.volley.NetworkResponse;
import com.galmenix.android.sdk.base.net.volley.NoConnectionError;
import com.galmenix.android.sdk.base.net.volley.ParseError;
import com.galmenix.android.sdk.base.net.volley.ServerError;
import com.galmenix.android.sdk.base.net.volley.TimeoutError;
import com.galmenix.android.sdk.base.net.volley.VolleyError;

/**
 * Determines the user-facing error message from a VolleyError.
 */
public class HHNetErrorHelper {
    /**
     * Adds the HTTP status after a full-width colon when a response exists, for example
     * "<exception text>：500".
     */
    private static String handleServerError(Context context, Object error) {
        String msg = context.getString(R.string.hh_sdk_net_exception);
        if (error instanceof VolleyError) {
            VolleyError err = ((VolleyError) error);
            NetworkResponse res = err.networkResponse;
            if (res != null) {
                msg += "：" + res.statusCode;
            }
        }
        return msg;
    }

    /**
     * Checks run in order: parse, timeout, server, network, then any other VolleyError's own
     * message. For status errors from HHGsonRequest that message is the server's error_msg, and it
     * is empty for 401. Anything else gets the generic text.
     */
    public static String getMessage(Context context, Object error) {
        if (error instanceof ParseError)
            return context.getString(R.string.hh_sdk_net_json_error);
        if (error instanceof TimeoutError)
            return context.getString(R.string.hh_sdk_net_time_out);
        if (isServerProblem(error))
            return handleServerError(context, error);
        if (isNetworkProblem(error))
            return context.getString(R.string.hh_sdk_net_error);
        if (error instanceof VolleyError)
            return ((VolleyError) error).getMessage();
        return context.getString(R.string.hh_sdk_net_exception);
    }

    /**
     * Non-Volley objects, null included, get -3.
     */
    public static int getHHCode(Object error) {
        if (error instanceof VolleyError) {
            return ((VolleyError) error).getCode();
        }
        return -3;
    }

    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }
}
