// Stand-in for the BLE library's manager of the watch chip's firmware update: it only keeps the
// device whose connection the authentication passed on (status 1 = connected); no update is done here.
package com.inuker.bluetooth.library.jieli.ota;

import android.bluetooth.BluetoothDevice;

public class JLOTAManager {
    private static final JLOTAManager INSTANCE = new JLOTAManager();
    private BluetoothDevice device;

    public static JLOTAManager getInstance() {
        return INSTANCE;
    }

    public void onBtDeviceConnection(BluetoothDevice device, int status) {
        this.device = status == 1 ? device : null;
    }
}
