// Stand-in for the BLE client library's logger: writes to android.util.Log.
package com.inuker.bluetooth.library.utils;

import android.util.Log;

public class BluetoothLog {
    public static void d(String msg) {
        Log.d("BluetoothKit", msg);
    }
}
