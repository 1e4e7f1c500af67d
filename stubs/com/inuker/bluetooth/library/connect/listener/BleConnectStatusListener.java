// Stand-in for the BLE client library's connection-state listener (Constants.STATUS_*).
package com.inuker.bluetooth.library.connect.listener;

public abstract class BleConnectStatusListener {
    public abstract void onConnectStatusChanged(String mac, int status);
}
