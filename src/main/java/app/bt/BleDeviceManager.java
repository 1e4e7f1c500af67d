/*
 * Begins pairing a watch's classic-Bluetooth side through one shared instance, after which the
 * system connects the paired device.
 */
package app.bt;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

/**
 * Connects the watch's classic-Bluetooth (audio) side from the phone: the phone pairs with it,
 * and the system connects the paired audio device; the watch reports the connection (0xBD).
 */
public final class BleDeviceManager {
    private static final BleDeviceManager INSTANCE = new BleDeviceManager();

    private BleDeviceManager() {
    }

    public static BleDeviceManager getInstance() {
        return INSTANCE;
    }

    @SuppressLint("MissingPermission")
    public void connect(BluetoothDevice device) {
        // Only an unbonded device starts pairing, so a device that is already bonding or bonded is
        // left as it is.
        if (device.getBondState() == BluetoothDevice.BOND_NONE) {
            device.createBond();
        }
    }
}
