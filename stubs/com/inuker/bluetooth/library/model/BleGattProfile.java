// Stand-in for the BLE client library's GATT profile of a connected device (the watch stand-in
// has no GATT table, so it carries nothing).
package com.inuker.bluetooth.library.model;

public class BleGattProfile {
}
