// Stand-in for the security SDK's native part (com.netease.mobsecurity; its .so cannot be had): the SDK's error with its int code.
package com.netease.mobsecurity;

public class SecException extends Exception {
    private final int code;

    public SecException(int code) {
        super("SecException " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
