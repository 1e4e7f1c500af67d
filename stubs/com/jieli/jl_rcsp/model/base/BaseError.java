// Stand-in for the watch chip SDK's error of an operation: the device's code and a message.
package com.jieli.jl_rcsp.model.base;

public class BaseError {
    private final int subCode;
    private final String message;

    public BaseError(int subCode, String message) {
        this.subCode = subCode;
        this.message = message;
    }

    public int getSubCode() {
        return subCode;
    }

    public String getMessage() {
        return message;
    }
}
