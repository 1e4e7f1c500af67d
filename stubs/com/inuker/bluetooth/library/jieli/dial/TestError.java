// Stand-in for the BLE library's result of a watch-face task: 0 = done, else the error code.
package com.inuker.bluetooth.library.jieli.dial;

public class TestError {
    public final int code;
    public final String msg;

    public TestError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
