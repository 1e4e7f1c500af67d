/*
 * A Volley request that sends a JSON body built from an HHRequestConfig, or raw bytes, and parses
 * the reply into an HHModel envelope. On envelope status 200 the listener gets model.data; any
 * other status becomes a VolleyError carrying that status. When the config's decrypt flag is set,
 * the same flag adds an encrypted timestamp header and decrypts the response text before parsing.
 * The config is set to null once parsing finishes, and listeners are dropped after the first
 * delivery, so each instance serves one round trip.
 */
package com.galmenix.android.sdk.base.net;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galmenix.android.sdk.base.BaseConfig;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.volley.DefaultRetryPolicy;
import com.galmenix.android.sdk.base.net.volley.NetworkResponse;
import com.galmenix.android.sdk.base.net.volley.ParseError;
import com.galmenix.android.sdk.base.net.volley.Request;
import com.galmenix.android.sdk.base.net.volley.Response;
import com.galmenix.android.sdk.base.net.volley.VolleyError;
import com.galmenix.android.sdk.base.net.volley.toolbox.HttpHeaderParser;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * T is whatever the caller expects model.data to be; the cast on success is unchecked, so a wrong
 * T only fails when the listener uses the value.
 */
public class HHGsonRequest<T> extends Request<T> {
    /**
     * Shared parser for responses; getBody builds its own Gson for serialising.
     */
    private final Gson mGson = new Gson();
    private HHRequestConfig mConfig;
    private Response.Listener<T> mListener;
    private Response.ErrorListener mErrorListener;

    public HHGsonRequest(HHRequestConfig config, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(config.requestMethod(), config.getRequestUrl(), null);
        mListener = listener;
        mErrorListener = errorListener;
        mConfig = config;
        if (config.print()) Logger.e("request url------->" + config.getRequestUrl());
        // no retries, backoff multiplier 1
        setRetryPolicy(new DefaultRetryPolicy(getHHTimeoutMs(), 0, 1.0F));
    }

    @Override
    public byte[] getBody() {
        try {
            // Raw bytes take precedence over mBody; with neither set, or if serialising throws,
            // null is returned and no body is sent.
            if (mConfig.mBodyByte != null) return mConfig.mBodyByte;
            if (mConfig.mBody != null) {
                Gson gson = new Gson();
                String msg = gson.toJson(mConfig.mBody);
                if (BaseConfig.isDebug && BaseConfig.canPrintLog) Logger.e(msg);
                // UTF-8 here matches the charset declared in getBodyContentType.
                return msg.getBytes("UTF-8");
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        // The decrypt flag is passed as the header's encrypt switch, so encrypted calls also carry
        // the signed timestamp.
        Map<String, String> m = HHNetConstants.getRequestHeader(mConfig.decrypt());
        String host = mConfig.getOriginalHost();
        // The original host name goes into the Host header only when HTTP DNS is on and that name
        // is known.
        if (!TextUtils.isEmpty(host) && mConfig.useHttpDNS()) {
            m.put("Host", host);
        }
        return m;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }


    @Override
    protected void deliverResponse(T response) {
        // Release happens only after a listener was called; with no listener the references are
        // kept.
        if (mListener != null) {
            mListener.onResponse(response);
            release();
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (BaseConfig.isDebug && error != null)
            Log.e("HH", "" + error.getMessage());
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
            release();
        }
    }

    /**
     * Dropping the listeners and config stops this request from holding caller objects after
     * delivery.
     */
    private void release() {
        mErrorListener = null;
        mListener = null;
        mConfig = null;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset from the Content-Type header.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            if (mConfig.decrypt()) {
                String decrypted = HHSecurityInfo.getInstance().decrypt(json);
                // An empty decryption result, such as when no context is available, falls back to
                // parsing the raw text.
                if (!TextUtils.isEmpty(decrypted)) {
                    json = decrypted;
                }
            }
            if (mConfig.print() && BaseConfig.isDebug)
                Logger.e(json);
            // parserJsonType supplies the full envelope type, so model.data is already typed when
            // it is cast to T.
            HHModel model = mGson.fromJson(json, mConfig.parserJsonType());
            // Gson returns null for empty input, such as an empty body.
            if (model == null) return Response.error(new VolleyError("Json Parser error:model=null"));
            // This compares the envelope's status field, not the HTTP status code.
            if (model.status == HHResponseCode.SUCCESS)
                return Response.success((T) model.data,//返回值data
                        HttpHeaderParser.parseCacheHeaders(response));
            else {
                model.error();

                if (mConfig.print()) Logger.e(model.error_msg);
                // For status 401 the global observer is notified, and the error has an empty
                // message but keeps code 401.
                if (HHResponseCode.reLogin(model.status)) {
                    HHNetApplicationConfig.notifyError(model.status, model.error_msg);
                    return Response.error(new VolleyError("", model.status));
                }
                return Response.error(new VolleyError(model.error_msg, model.status));
            }
        } catch (UnsupportedEncodingException e) {
            Logger.e(e.toString());
            return Response.error(new VolleyError(e));
        } catch (JsonSyntaxException e) {
            Logger.e(e.toString());
            return Response.error(new ParseError(e));
        } catch (Exception e) {
            Logger.e(e.toString());
            return Response.error(new VolleyError(e));
        } finally {
            // Runs on every path, including early returns, so the config is always cleared after
            // parsing.
            mConfig = null;
        }
    }

    int getHHTimeoutMs() {
        // 10 seconds; the constructor uses it with zero retries.
        return 10 * 1000;
    }
}
