/*
 * Registered through HHNetApplicationConfig.addObserver; the observer from HHDoctor.init acts only
 * on 401.
 */
package com.galmenix.android.sdk.base.net;

/**
 * Hears the server statuses that concern the whole SDK (401: log in again).
 */
public interface HHNetObserver {
    void onException(int code, String message);
}
