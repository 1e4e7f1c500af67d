// Stand-in for the BLE client library's scan result: the device, its advertised name and rssi.
package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothDevice;

public class SearchResult {
    public BluetoothDevice device;
    public int rssi;
    private final String name;

    public SearchResult(BluetoothDevice device, int rssi, String name) {
        this.device = device;
        this.rssi = rssi;
        this.name = name;
    }

    public String getName() {
        return name != null ? name : device.getName();
    }

    public String getAddress() {
        return device.getAddress();
    }
}
