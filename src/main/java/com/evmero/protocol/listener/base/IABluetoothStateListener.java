/*
 * VPOperateManager.registerBluetoothStateListener forwards every adapter change here.
 */
package com.evmero.protocol.listener.base;

/**
 * The phone's Bluetooth switched on (true) or off (false).
 */
public interface IABluetoothStateListener {
    void onBluetoothStateChanged(boolean open);
}
