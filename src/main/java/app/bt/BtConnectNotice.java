/*
 * Looks up the phone's classic-Bluetooth device object for a watch's address through the default
 * adapter.
 */
package app.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * The phone's classic-Bluetooth side of a watch, found by its address.
 */
public final class BtConnectNotice {
    private BtConnectNotice() {
    }

    public static BluetoothDevice getDevice(String mac) {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
    }
}
