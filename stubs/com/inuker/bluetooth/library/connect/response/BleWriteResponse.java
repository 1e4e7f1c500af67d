// Stand-in for the BLE client library's write answer: code 0 (Constants.REQUEST_SUCCESS) = written.
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse {
    void onResponse(int code);
}
