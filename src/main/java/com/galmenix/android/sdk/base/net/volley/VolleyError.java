/*
 * Exception for failed requests, carrying an optional network response, the elapsed time and the
 * envelope's status code.
 */
package com.galmenix.android.sdk.base.net.volley;

/**
 * Volley's error, with the SDK's addition: the server's status code from the reply envelope.
 */
@SuppressWarnings("serial")
public class VolleyError extends Exception {
    /**
     * Non-null only through the NetworkResponse constructor.
     */
    public final NetworkResponse networkResponse;
    private long networkTimeMs;
    /**
     * Stays 0 unless the (message, code) constructor set it, so 0 means no status was given.
     */
    private int code;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        networkResponse = response;
    }

    public VolleyError(String exceptionMessage) {
        super(exceptionMessage);
        networkResponse = null;
    }

    public VolleyError(String exceptionMessage, int code) {
        super(exceptionMessage);
        networkResponse = null;
        this.code = code;
    }

    public VolleyError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
        networkResponse = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    /**
     * Package-private, so only the volley package records the time; it reads 0 until then.
     */
    void setNetworkTimeMs(long networkTimeMs) {
        this.networkTimeMs = networkTimeMs;
    }

    public long getNetworkTimeMs() {
        return networkTimeMs;
    }

    public int getCode() {
        return code;
    }
}
