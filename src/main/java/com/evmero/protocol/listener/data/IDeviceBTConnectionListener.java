/*
 * Four callbacks with no arguments, one for each connection state: connecting, connected,
 * disconnected and timeout. None of them carries a device or a reason.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;

/**
 * The phone connecting the watch's classic Bluetooth.
 */
public interface IDeviceBTConnectionListener extends IListener {
    void onDeviceBTConnecting();

    void onDeviceBTConnected();

    void onDeviceBTDisconnected();

    void onDeviceBTConnectTimeout();
}
