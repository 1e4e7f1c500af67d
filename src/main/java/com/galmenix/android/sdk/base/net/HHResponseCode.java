/*
 * Envelope status codes: 200 is success, 401 asks for re-login.
 */
package com.galmenix.android.sdk.base.net;

class HHResponseCode {
    private static final int RE_LOGIN = 401;
    static final int SUCCESS = 200;

    static boolean reLogin(int code) {
        return RE_LOGIN == code;
    }
}
