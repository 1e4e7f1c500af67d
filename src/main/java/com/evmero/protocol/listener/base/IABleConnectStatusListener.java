package com.evmero.protocol.listener.base;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;

/**
 * Connection state of one watch: onConnectStatusChanged(mac, Constants.STATUS_CONNECTED or STATUS_DISCONNECTED).
 */
public abstract class IABleConnectStatusListener extends BleConnectStatusListener {
}
